/*
 * Maps integer keys to Theme objects, and the map starts empty.
 */
package com.telvenia.radio.model;

import java.util.HashMap;
import java.util.Map;

public class Themes {

    public Map<Integer, Theme> themes = new HashMap<Integer, Theme>();
}
