package com.telvenia.radio.model;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Schedule entries grouped by day key, in server order.
 */
public class Planning {

    public LinkedHashMap<String, List<PlanningItem>> days = new LinkedHashMap<>();

}
