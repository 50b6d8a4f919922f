package com.telvenia.radio.model;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Class that holds the ChartItem items
 * organized by chart type.
 *
 * This class will be used as server
 * response during the Json -> Java
 * deserialization process.
 */

public class Charts {

    /**
     * LinkedHashMap keeps chart types in the order they appear in the server JSON.
     */
    public LinkedHashMap<String, List<ChartItem>> charts = new LinkedHashMap<>();

}
