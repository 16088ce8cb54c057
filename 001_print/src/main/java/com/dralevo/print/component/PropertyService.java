/*
 * Keeps an editable properties file on disk and feeds its values into the Spring environment at
 * runtime. When the application becomes ready, it picks the file, copying the bundled default into
 * it if the file is new. A scheduled task then rereads that file every few seconds and stores its
 * entries in a property source placed ahead of all the others. Code that reads the Environment on
 * each use, such as PrinterConfig, therefore sees edits without a restart.
 */
package com.dralevo.print.component;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.event.EventListener;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.MapPropertySource;
import org.springframework.core.env.MutablePropertySources;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;
import org.springframework.util.FileCopyUtils;

@Service
public class PropertyService {
    private final static Logger logger = LoggerFactory.getLogger(PropertyService.class);

    private final static String DYNAMIC_PROPERTIES_SOURCE_NAME = "dynamicProperties";
    /**
     * Set by onApplicationReady and read by updateConfigs and getConfigFile; it is null until the
     * ready event has fired.
     */
    private File configFile;

    @Autowired
    private ConfigurableEnvironment environment;

    @EventListener
    public void onApplicationReady(final ApplicationReadyEvent applicationReadyEvent) throws Exception {
        // The relative name resolves against the process's working directory.
        configFile = new File("dralevo-print-service.properties");

        boolean newFile = false;
        try {
            if (!configFile.exists()) {
                configFile.createNewFile();
                newFile = true;
            } else if (!configFile.canRead()) {
                throw new IllegalAccessException("Can not access the file");
            }
        } catch (Exception ex) {
            // Fall back to a temporary file when the working directory is not usable
            configFile = File.createTempFile("dralevo-print-service", ".properties");
            newFile = true;
        }

        // Only a file created here is seeded from the classpath default, so an existing file keeps
        // the user's edits.
        if (newFile) {
            OutputStream out = new FileOutputStream(configFile);
            FileCopyUtils.copy(this.getClass().getResourceAsStream("/dralevo-print-service.properties"), out);
            out.close();

        }
    }

    /**
     * The first reload comes 60 seconds after startup, well after the ready event has set
     * configFile; after that, each run begins 5 seconds after the previous one ends.
     */
    @Scheduled(timeUnit = TimeUnit.SECONDS, fixedDelay = 5, initialDelay = 60)
    public void updateConfigs() {
        Properties prop = new Properties();
        // If reading fails, the warning is logged and prop stays empty, so this pass adds or
        // changes no keys.
        try (FileReader reader = new FileReader(configFile);) {
            prop.load(reader);
        } catch (Exception e) {

            logger.warn("Cannot read the config file", e);

        }

        MutablePropertySources propertySources = environment.getPropertySources();
        // The first pass creates the source and later passes update it in place, so only one
        // source with this name ever exists.
        if (!propertySources.contains(DYNAMIC_PROPERTIES_SOURCE_NAME)) {
            Map<String, Object> dynamicProperties = new HashMap<>();
            Set<Object> keys = prop.keySet();
            for (Object key : keys) {
                dynamicProperties.put((String) key, prop.getProperty((String) key));
            }
            // addFirst gives file values priority over application properties and every other
            // source already registered.
            propertySources.addFirst(new MapPropertySource(DYNAMIC_PROPERTIES_SOURCE_NAME, dynamicProperties));
        } else {


            // Entries are only put, never removed, so a key deleted from the file keeps its last
            // value until restart.
            MapPropertySource propertySource = (MapPropertySource) propertySources.get(DYNAMIC_PROPERTIES_SOURCE_NAME);
            Map<String, Object> source = propertySource.getSource();

            Set<Object> keys = prop.keySet();
            for (Object key : keys) {
                source.put((String) key, prop.getProperty((String) key));
            }

        }
    }

    public File getConfigFile() {
        return configFile;
    }
}
