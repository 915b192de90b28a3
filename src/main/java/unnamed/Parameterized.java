/*
 * Accepts a map of named parameters and returns a Parameterized, so calls can be chained.
 */
package unnamed;

import java.util.Map;

public interface Parameterized {
  Parameterized setParameters(Map<String, Object> parameters);

}
