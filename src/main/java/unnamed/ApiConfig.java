package unnamed;

/**
 * Base URL of the API: the system property sns.baseUrl, else the shipped server.
 */
public class ApiConfig {

    public static final String BASE_URL = "https://api.shop.example:8020";

    public static String getBaseUrl() {
        return System.getProperty("sns.baseUrl", BASE_URL);
    }
}
