/*
 * Starts the connector desktop application: main picks a look and feel and schedules construction
 * on the Swing event thread, and the constructor performs the whole startup. It parses the command
 * line and resolves the Log4j configuration file, the log directory and the application properties
 * file, exiting the process when any of them is missing. It then loads the Log4j configuration and
 * logs the chosen settings. Finally it sets system properties, loads the application properties,
 * builds the context view and menu, and shows a centred ApplicationFrame.
 */
package com.dorlatro.client.app.skysoft.connector;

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

public class SkysoftConnectorApplication {
	
	private static Logger logger = LoggerFactory
			.getLogger(SkysoftConnectorApplication.class);

	/**
	 * Fallbacks used when the runtime properties lack cfg.log, dir.log or cfg.app; the relative
	 * paths resolve against the working directory.
	 */
	private static final String LOGDIR_DEFAULT = "./log";
	private static final String LOGCFG_DEFAULT = "./etc/log4j2.skysoft.connector.xml";
	private static final String APPCFG_DEFAULT = "./etc/app.properties";
	
	private static final String LOGCFG_OPTION = "logcfg";
	private static final String APPCFG_OPTION = "appcfg";

	/**
	 * Both options take one argument; the same option set serves for parsing and for the usage
	 * text printed on a parse error.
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
	 * Supplies the icon at six sizes so the platform can choose the best fit for each place a
	 * window icon is shown.
	 */
	private List<Image> getIconImages() {
		List<Image> l = new ArrayList<Image>();
		l.add(ResourcesUtility.getSkysoftConnectorIcon(
				ImageSize.X16).getImage());
		l.add(ResourcesUtility.getSkysoftConnectorIcon(
				ImageSize.X22).getImage());
		l.add(ResourcesUtility.getSkysoftConnectorIcon(
				ImageSize.X32).getImage());
		l.add(ResourcesUtility.getSkysoftConnectorIcon(
				ImageSize.X48).getImage());
		l.add(ResourcesUtility.getSkysoftConnectorIcon(
				ImageSize.X64).getImage());
		l.add(ResourcesUtility.getSkysoftConnectorIcon(
				ImageSize.X128).getImage());
		return l;
	}
	
	public SkysoftConnectorApplication(String[] cmdLineArgs) {
		CommandLineParser cmdLineParser = new DefaultParser();
		
		CommandLine cmdLine = null;
		
		try {
			cmdLine = cmdLineParser.parse(getCmdLineOptions(), cmdLineArgs);
		} 
		catch (ParseException e) {
			System.out.println("Cannot parse command line argument");
			e.printStackTrace();
			System.out.println("======");
			HelpFormatter hf = new HelpFormatter();
			hf.printUsage(new PrintWriter(System.out, true) , 80, 
					getClass().getName(), getCmdLineOptions());
			// Exits before cmdLine is read, so later code can rely on a successful parse.
			System.exit(-1);
		}
		
		RuntimeProperties runtimeProperties = new RuntimeProperties();

		// Precedence for the Log4j file is the -logcfg option, then the cfg.log runtime property,
		// then LOGCFG_DEFAULT.
		String logPropertiesFileName = runtimeProperties.getProperty(
				"cfg.log", LOGCFG_DEFAULT);
		
		if(cmdLine.hasOption(LOGCFG_OPTION)) {
			logPropertiesFileName = cmdLine.getOptionValue(LOGCFG_OPTION);
		}

		// NOFOLLOW_LINKS checks the path itself, so a symbolic link counts as present even when
		// its target is missing.
		if(!Files.exists(Paths.get(logPropertiesFileName), LinkOption.NOFOLLOW_LINKS)) {
			System.out.println("Missing log4j properties file: " + logPropertiesFileName);
			System.out.println("======");
			System.exit(-1);
		}
		
		String logDirName = runtimeProperties.getProperty(
				"dir.log", LOGDIR_DEFAULT);
		
		if(!Files.exists(Paths.get(logDirName), LinkOption.NOFOLLOW_LINKS)) {
			System.out.println("Missing log directory: " + logDirName);
			System.out.println("======");
			System.exit(-1);
		}
		
		// Same precedence as the log file: the -appcfg option, then cfg.app, then APPCFG_DEFAULT.
		String appPropertiesFileName = runtimeProperties.getProperty(
				"cfg.app", APPCFG_DEFAULT);
		
		if(cmdLine.hasOption(APPCFG_OPTION)) {
			appPropertiesFileName = cmdLine.getOptionValue(APPCFG_OPTION);
		}
		
		if(!Files.exists(Paths.get(appPropertiesFileName), LinkOption.NOFOLLOW_LINKS)) {
			System.out.println("Missing application properties file: " + appPropertiesFileName);
			System.out.println("======");
			System.exit(-1);
		}

		// Published before the Log4j configuration is loaded below, so the property is already
		// defined when that configuration is read.
		System.setProperty("dir.log4j", logDirName);

		System.out.println("Using log4j properties file: " + logPropertiesFileName);
		
		// The cast requires the Log4j core implementation to be the active one; any other context
		// type throws ClassCastException.
		LoggerContext loggerContext = (LoggerContext)LogManager.getContext(false);
		
		try {
			loggerContext.setConfigLocation(
					FileUtility.getUri(logPropertiesFileName));
		} 
		catch (URISyntaxException e) {
			e.printStackTrace();
			System.out.println("======");
			System.exit(-1);
		}		
		
		logger.info("Runtime configuration: " + runtimeProperties);
		logger.info("Using log4j properties file: " + logPropertiesFileName);
		logger.info("Log4J using directory: " + System.getProperty("dir.log4j"));
		logger.info("Using app properties file: " + appPropertiesFileName);
		logger.info("Using java.library.path: " + 
						System.getProperty("java.library.path"));

		logger.info("Starting application");
		
		// Set before the properties and view are built, so any later reader of these system
		// properties sees them.
		System.setProperty("product.license.class", 
				"com.dorlatro.client.app.skysoft.connector.SkysoftConnectorProductLicense");
		System.setProperty("activation.key.appid", "16");
		
		SkysoftConnectorProperties appProperties = 
				new SkysoftConnectorProperties(appPropertiesFileName);

		logger.info("Application configuration: " + appProperties);

		LanguageBundle.getInstance();	

		// The view constructor also creates the context controller and registers it with both
		// action factories, so it has to run before the menu, whose items come from those
		// factories.
		SkysoftConnectorContextView contextView = new SkysoftConnectorContextView(appProperties);

		SkysoftConnectorContextMenu contextMenu = new SkysoftConnectorContextMenu();
		
		ApplicationFrame appFrame = new ApplicationFrame(appProperties, contextView, contextMenu);
		
		appFrame.setTitle(LanguageBundle.getInstance().getText("skysoft.connector.app.frame.title"));
		appFrame.setIconImages(getIconImages());
		
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int screenWidth = screenSize.width;
		int screenHight = screenSize.height;
		
		// Centres the frame: with a 1920x1080 screen and an 800x600 frame, x = (1920-800)/2 = 560
		// and y = (1080-600)/2 = 240.
		Dimension frameSize = appFrame.getSize();
		int x = (int)(screenWidth - frameSize.getWidth()) / 2;
		int y = (int)(screenHight - frameSize.getHeight()) / 2;
		appFrame.setLocation(x, y);
				
		appFrame.setResizable(true);
		appFrame.setVisible(true);
		
		logger.info("Application running ...");
	}

	public static void main(String[] cmdLineArgs) {
		try {			
			// Nimbus is used when installed; otherwise the platform's system look and feel is
			// used.
			boolean setSystemLaf = true;
			for(UIManager.LookAndFeelInfo lafInfo : UIManager.getInstalledLookAndFeels()) {
				if("Nimbus".equals(lafInfo.getName())) {
					UIManager.setLookAndFeel(lafInfo.getClassName());
					setSystemLaf = false;
					break;
				}
			}
			
			if(setSystemLaf) {
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			}
			
			// These affect only frames and dialogs created afterwards, hence they run before the
			// application is constructed.
			JFrame.setDefaultLookAndFeelDecorated(true);
			JDialog.setDefaultLookAndFeelDecorated(true);
	
			final String[] cla = cmdLineArgs;
			// All window creation happens on the event dispatch thread. main returns right after
			// scheduling, so exceptions thrown in the constructor are not caught by the handler
			// below.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					new SkysoftConnectorApplication(cla);
				}
			});
		}
		catch(Throwable t) {
			logger.error("Unexpected problem: ", t);
		}
	}
}
