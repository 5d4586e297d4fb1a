/*
 * Stand-in for the script engine runtime's settings: key=value lines, read for real.
 */
package layaair.game.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class config {
	private static final config instance = new config();
	public boolean m_bCheckNetwork = true;
	private final Properties properties = new Properties();

	public static config GetInstance() {
		return instance;
	}

	public void init(InputStream stream) {
		try {
			properties.load(stream);
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getProperty(String key, String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}
}
