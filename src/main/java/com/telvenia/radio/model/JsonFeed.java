package com.telvenia.radio.model;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Class that holds the Json API items
 * organized by category.
 *
 * This class will be used as server
 * response during the Json -> Java
 * deserialization process.
 */

public class JsonFeed {

    /**
     * LinkedHashMap keeps categories in server order so they display as received.
     */
    public LinkedHashMap<String, List<JsonFeedItem>> items = new LinkedHashMap<>();

}
