package unnamed;

import java.math.BigDecimal;

/**
 * Numbers for display, as ImageUtils.formatDecimal writes them.
 */
public class NumberUtils {

    public static String format(BigDecimal value) {
        return ImageUtils.formatDecimal(value);
    }
}
