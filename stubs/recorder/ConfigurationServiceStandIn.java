/*
 * STAND-IN for the later-generation recorder server's configuration service. Of its many methods
 * only getTimeDateSettings is served (the recorder's time zone and current date); the interface is
 * implemented by a dynamic proxy, every other method throws UnsupportedOperationException.
 */
package recorder;

import com.talnetix.app.remote.TRConfigurationServiceRI;
import com.talnetix.base.settings.TimeDateSettings;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Date;

public class ConfigurationServiceStandIn implements InvocationHandler {

	private final RecorderStandIn recorder;

	private ConfigurationServiceStandIn(RecorderStandIn recorder) {
		this.recorder = recorder;
	}

	static TRConfigurationServiceRI create(RecorderStandIn recorder) {
		return (TRConfigurationServiceRI) Proxy.newProxyInstance(TRConfigurationServiceRI.class.getClassLoader(),
				new Class<?>[] { TRConfigurationServiceRI.class }, new ConfigurationServiceStandIn(recorder));
	}

	public Object invoke(Object proxy, Method method, Object[] args) {
		if (method.getDeclaringClass() == Object.class) {
			switch (method.getName()) {
			case "equals":
				return proxy == args[0];
			case "hashCode":
				return System.identityHashCode(proxy);
			default:
				return "ConfigurationServiceStandIn";
			}
		}
		if (method.getName().equals("getTimeDateSettings")) {
			recorder.checkKey((String) args[0]);
			// the date as the client reads it: "yyyy.MM.dd HH:mm:ss" in the recorder's zone
			return new TimeDateSettings(recorder.format("yyyy.MM.dd HH:mm:ss", new Date()), false, "", "",
					recorder.timeZone.getID());
		}
		throw RecorderStandIn.notServed();
	}
}
