/*
 * Starts the archiver desktop client: main picks a look and feel and schedules the constructor on
 * the Swing event thread. The constructor parses the command line, resolves the log4j file, log
 * directory and application properties file, and exits with status -1 if any is missing or
 * unusable. It then points log4j at the chosen configuration, sets two system properties, loads
 * ArchiverProperties and builds a centred ApplicationFrame from it. The order matters: logging is
 * reconfigured before the first log line, and the properties and language bundle are ready before
 * the frame is built.
 */
package com.dorlatro.client.app.archiver;

import com.dorlatro.client.app.framework.ApplicationFrame;
import com.dorlatro.client.resources.ImageSize;
import com.dorlatro.client.resources.ResourcesUtility;
import com.dorlatro.config.RuntimeProperties;
import com.dorlatro.i18n.LanguageBundle;
import com.dorlatro.util.FileUtility;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.PrintWriter;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DorlaTro archiver client application.
 */
public class ArchiverApplication {

    private static Logger logger = LoggerFactory.getLogger(ArchiverApplication.class);

    private static final String LOGDIR_DEFAULT = "./log";
    private static final String LOGCFG_DEFAULT = "./etc/log4j2.archiver.xml";
    private static final String APPCFG_DEFAULT = "./etc/app.properties";

    private static final String LOGCFG_OPTION = "logcfg";
    private static final String APPCFG_OPTION = "appcfg";

    /**
     * A new Options set is built on each call; the parse error path calls this a second time to
     * print usage.
     */
    public Options getCmdLineOptions() {
        Option logcfgOption = Option.builder(LOGCFG_OPTION)
                                    .hasArg()
                                    .argName("properties file")
                                    .desc("Log4j properties file")
                                    .build();
        Option appcfgOption = Option.builder(APPCFG_OPTION)
                                    .hasArg()
                                    .argName("properties file")
                                    .desc("Appliaction properties file")
                                    .build();

        Options o = new Options();
        o.addOption(logcfgOption);
        o.addOption(appcfgOption);
        return o;
    }

    /**
     * Supplies the same icon at six sizes so the platform can choose the best fit for each place
     * it draws the icon.
     */
    private List<Image> getIconImages() {
        List<Image> l = new ArrayList<>();
        l.add( ResourcesUtility.getArchiverIcon(ImageSize.X16).getImage());
        l.add( ResourcesUtility.getArchiverIcon(ImageSize.X22).getImage());
        l.add( ResourcesUtility.getArchiverIcon(ImageSize.X32).getImage());
        l.add( ResourcesUtility.getArchiverIcon(ImageSize.X48).getImage());
        l.add( ResourcesUtility.getArchiverIcon(ImageSize.X64).getImage());
        l.add( ResourcesUtility.getArchiverIcon(ImageSize.X128).getImage());
        return l;
    }

    public ArchiverApplication(String[] cmdLineArgs) {
        // (1) Parse command line
        CommandLineParser cmdLineParser = new DefaultParser();
        // After the catch block cmdLine cannot be null, because System.exit does not return.
        CommandLine cmdLine = null;
        try {
            cmdLine = cmdLineParser.parse( getCmdLineOptions(), cmdLineArgs);
        } catch (ParseException e) {
            // Oops, cannot parse command line arguments
            System.out.println("Cannot parse command line argument");
            e.printStackTrace();
            System.out.println("======");

            HelpFormatter hf = new HelpFormatter();
            // Usage is wrapped at 80 columns; the PrintWriter auto-flushes so the text appears
            // before the process exits.
            hf.printUsage(new PrintWriter(System.out, true), 80, getClass().getName(), this.getCmdLineOptions());
            System.exit(-1);
        }

        // (2) Perform check on log4j configuration
        RuntimeProperties runtimeProperties = new RuntimeProperties();
        // The log config path comes from the "cfg.log" runtime property or the default, and the
        // -logcfg option overrides both.
        String logPropertiesFileName = runtimeProperties.getProperty("cfg.log", LOGCFG_DEFAULT);
        if (cmdLine.hasOption(LOGCFG_OPTION)) {
            logPropertiesFileName = cmdLine.getOptionValue(LOGCFG_OPTION);
        }
        // With NOFOLLOW_LINKS a symbolic link is tested itself, not its target, so a link to a
        // missing file still passes this check.
        if (!Files.exists(Paths.get(logPropertiesFileName), new LinkOption[]{ LinkOption.NOFOLLOW_LINKS})) {
            System.out.println("Missing log4j properties file: "+logPropertiesFileName);
            System.out.println("======");
            System.exit(-1);
        }
        // (3) Perform check on log directory
        String logDirName = runtimeProperties.getProperty("dir.log", LOGDIR_DEFAULT);
        if (!Files.exists(Paths.get(logDirName), new LinkOption[]{ LinkOption.NOFOLLOW_LINKS})) {
            System.out.println("Missing log directory: "+logDirName);
            System.out.println("======");
            System.exit(-1);
        }

        // (4) Perform check on application config
        String appPropertiesFileName = runtimeProperties.getProperty("cfg.app", APPCFG_DEFAULT);
        if (cmdLine.hasOption(APPCFG_OPTION)) {
            appPropertiesFileName = cmdLine.getOptionValue(APPCFG_OPTION);
        }
        if (!Files.exists(Paths.get(appPropertiesFileName), new LinkOption[]{ LinkOption.NOFOLLOW_LINKS})) {
            System.out.println("Missing application properties file: "+appPropertiesFileName);
            System.out.println("======");
            System.exit(-1);
        }

        // Set before setConfigLocation so the property is already present when log4j loads the new
        // configuration.
        System.setProperty("dir.log4j",logDirName);
        System.out.println("Using log4j properties file: "+logPropertiesFileName);
        // The cast to the core LoggerContext requires log4j-core as the logging implementation;
        // setConfigLocation then reloads logging from the chosen file.
        LoggerContext loggerContext = (LoggerContext)LogManager.getContext(false);
        try {
            loggerContext.setConfigLocation(FileUtility.getUri(logPropertiesFileName));
        } catch (URISyntaxException e) {
            e.printStackTrace();
            System.out.println("======");
            System.exit(-1);
        }

        // (5) Startup logging ...
        logger.info("Runtime configuration: "+ runtimeProperties);
        logger.info("Using log4j properties file: "+logPropertiesFileName);
        logger.info("Log4J using directory: "+System.getProperty("dir.log4j"));
        logger.info("Using app properties file: "+appPropertiesFileName);
        logger.info("Using java.library.path: "+System.getProperty("java.library.path"));

        // (6) Start application ...
        logger.info("Starting application");


        // Both system properties are set before ArchiverProperties and the frame are created.
        System.setProperty("product.license.class", "com.dorlatro.client.app.archiver.ArchiverProductLicense");
        System.setProperty("activation.key.appid","13");

        ArchiverProperties appProperties = new ArchiverProperties(appPropertiesFileName);

        logger.info("Application configuration: "+ appProperties);

        // (7) Create application frame - and run it ...
        LanguageBundle.getInstance();

        ArchiverContextView contextView = new ArchiverContextView(appProperties);
        ArchiverContextMenu contextMenu = new ArchiverContextMenu();
        ApplicationFrame appFrame = new ApplicationFrame(appProperties, contextView, contextMenu);
        appFrame.setTitle(LanguageBundle.getInstance().getText("archiver.app.frame.title"));
        appFrame.setIconImages(getIconImages());

        // move frame to center of screen ...
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int screenWidth = screenSize.width;
        int screenHight = screenSize.height;
        Dimension frameSize = appFrame.getSize();
        // Centres the frame: on a 1920x1080 screen an 800x600 frame gives x = (1920-800)/2 = 560
        // and y = (1080-600)/2 = 240; a frame larger than the screen gives negative coordinates.
        int x = ((int)(screenWidth - frameSize.getWidth()))/2;
        int y = ((int)(screenHight - frameSize.getHeight()))/2;

        appFrame.setLocation(x,y);
        appFrame.setResizable(true);
        appFrame.setVisible(true);

        logger.info("Application running ...");
    }

    /**
     * The look and feel and frame decoration defaults are set before any Swing component exists,
     * so every later window picks them up.
     */
    public static void main(String[] cmdLineArgs) {

        try {

            // Prefer Nimbus look and feel, fall back to the system look and feel ...
            boolean setSystemLaf = true;
            // The first installed look and feel named Nimbus wins; if none is found the platform's
            // system look and feel is used.
            for (UIManager.LookAndFeelInfo lafInfo : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(lafInfo.getName())) {
                    UIManager.setLookAndFeel(lafInfo.getClassName());
                    setSystemLaf = false;
                    break;
                }
            }
            if (setSystemLaf) {
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            }

            JFrame.setDefaultLookAndFeelDecorated(true);
            JDialog.setDefaultLookAndFeelDecorated(true);

            // Copied into a final local so the anonymous Runnable can capture it.
            final String[] cla = cmdLineArgs;
            // The whole constructor, including its checks and System.exit calls, runs later on the
            // event thread; invokeLater returns at once, so exceptions thrown there are not caught
            // below.
            SwingUtilities.invokeLater( new Runnable() {
                @Override
                public void run() {
                    new ArchiverApplication(cla);
                }
            });

        }  catch (Throwable t) {

            // Only covers failures in look and feel setup and scheduling; this logger is used
            // before log4j has been reconfigured.
            logger.error("Unexpected problem: ",t);
        }

    }
}
