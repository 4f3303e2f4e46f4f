// Stand-in for the engines' receiving side: every answer a plug-in delivers is printed and kept here.
package com.galvivo.engine;

import java.util.ArrayList;
import java.util.List;

public class Deliveries {

    /** Each delivery as {targetObject, json}; targetObject is null where the engine gets none. */
    public static final List<String[]> ALL = new ArrayList<>();

    public static void record(String targetObject, String jsonParamString) {
        System.out.println("callEngine " + targetObject + " " + jsonParamString);
        ALL.add(new String[] {targetObject, jsonParamString});
    }
}
