/*
 * Runs an endless console loop that lets a user call the target object's declared methods by
 * typing a name and space-separated arguments. Each pass prompts, reads one line, and then either
 * lists the methods (on "?" or a blank line) or picks the first declared method whose name and
 * argument count match and whose arguments convert, and invokes it. The fields hold per-line state
 * that reset clears. The constructor returns only by exception, and a QUIT line throws IOException
 * out of it.
 */
package com.talnetix.tech.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class CmdLine
{
    Method[] myMethods;
    Method myTargetMethod;
    Object myTargetObject;
    String methodName;
    Object[] myParams;
    Vector myStringParams;

    public CmdLine (Object targetObject) throws IOException
    {
        myTargetObject = targetObject;
        // getDeclaredMethods returns this class's own methods of any access, but no inherited
        // ones.
        myMethods = myTargetObject.getClass().getDeclaredMethods();
        myStringParams = new Vector();
        while (true)
        {
            prompt();
                readInput();
            if (methodName == null || methodName.equals("?"))
            {
                    printAllMethods();
            }
            else
            {
                    findMatchingMethod();
                    invokeMethod();
            }
            // reset must run before the next read. readInput treats a non-null methodName as
            // already set and would add every word as a parameter.
            reset();
        }
    }

    void prompt()
    {
        System.out.print(
            myTargetObject.getClass().getName() + "> ");
        System.out.flush();
    }

    /**
         * Read a line from standard input and split it into a method name and parameters
         */
    void readInput() throws IOException
    {
        BufferedReader br = new BufferedReader(
            new InputStreamReader(System.in));
        String line = br.readLine();
        // Only an exact, case-sensitive QUIT line ends the session.
        if (line.equals("QUIT"))
        {
            throw new IOException("Quitting...");
        }
        StringTokenizer st = new StringTokenizer(line);
        while (st.hasMoreTokens())
        {
            String word = st.nextToken();
            // The first token is the method name and each later one is a parameter. For "add 2 3"
            // the name is add and the parameters are "2" and "3".
            if (methodName == null)
            {
                methodName = word;
            }
            else
            {
                myStringParams.addElement(word);
            }
        }
    }

    void reset()
    {
        methodName = null;
        myStringParams.removeAllElements();
    }

    void echoLine()
    {
        System.out.println("MethodName = " + methodName);
        Enumeration en = myStringParams.elements();
        while (en.hasMoreElements())
        {
            System.out.println(en.nextElement().toString());
        }
    }

    void printAllMethods()
    {
        System.out.println(
            "--- Available Methods ---");
        Class c = myTargetObject.getClass();
        String packageName = c.getPackage().getName();
        Method[] methodArray = c.getDeclaredMethods();
        for (int i = 0; i < methodArray.length; i++)
        {
            String methodName = methodArray[i].getName();
            System.out.println(methodName);
        }
        System.out.println();
    }

    /**
     * Converts one argument to the boxed type a primitive parameter needs; for int, "42" gives
     * Integer 42. Bad numbers throw NumberFormatException, which is an IllegalArgumentException.
     * Boolean gives true only for "true" in any case, so "yes" gives false. A non-primitive type
     * takes the raw string only if a String is an instance of it.
     */
    Object makeParam(String stringValue, Class type)
                    throws IllegalArgumentException
    {
        if (type == double.class)
            return new Double(stringValue);
        if (type == long.class)
            return new Long(stringValue);
        if (type == float.class)
            return new Float(stringValue);
        if (type == int.class)
            return new Integer(stringValue);
        if (type == boolean.class)
            return new Boolean(stringValue);
        if (type.isInstance(stringValue))
            return stringValue;
        throw new IllegalArgumentException(
            "Unknown param " + stringValue + " Class=" + type.getName());
    }

    void findMatchingMethod()
    {
        boolean success = false;
        Method possibleMethod = null;
        // Overloads are tried in getDeclaredMethods order. A candidate whose arguments fail to
        // convert prints the reason and the search goes on, so the first fully convertible match
        // wins.
        for (int i = 0; i < myMethods.length; i++)
        {
            try
            {
                possibleMethod = myMethods[i];
                if (possibleMethod.getName().equals(methodName)
                    &&
                    possibleMethod.getParameterTypes().length ==
                    myStringParams.size())
                {
                    // With no parameters this is an empty array, which invoke accepts.
                    myParams =
                        new Object[possibleMethod.getParameterTypes().length];
                    for (int j = 0; j < (myStringParams.size()); j++)
                    {
                        myParams[j] =
                            makeParam(
                                (String) myStringParams.get(j),
                                possibleMethod.getParameterTypes()[j]);
                    }
                    success = true;
                    break;
                }
            }
            catch (IllegalArgumentException e)
            {
                System.out.println(e.getMessage());
            }
        }
        if (success)
        {
            myTargetMethod = possibleMethod;
        }
        else
        {
            // Clearing the target makes invokeMethod do nothing for this line.
            myTargetMethod = null;
            System.out.println("ERROR - NoSuchMethod");
            printAllMethods();
        }
    }

    void invokeMethod()
    {
        try
        {
            if (myTargetMethod != null)
            {
                // setAccessible is not called, so a private method fails here with
                // IllegalAccessException.
                Object retVal =
                    myTargetMethod.invoke(myTargetObject, myParams);
                // A void method yields null, so nothing is printed for it.
                if (retVal != null)
                    System.out.println(
                        "retVal = " + retVal.toString());
            }
        }
        catch (IllegalAccessException e2)
        {
            System.out.println(
                "IllegalAccessException " + e2.getMessage());
        }
        catch (InvocationTargetException e3)
        {
            // An exception thrown inside the called method arrives wrapped here.
            e3.printStackTrace();
            System.out.println(
                "InvocationTargetException " + e3.getMessage());
        }
        catch (IllegalArgumentException e)
        {
            System.out.println(e.getMessage());
        }
    }

    public static void main (String[] args) throws IOException 
    {
    }
}
