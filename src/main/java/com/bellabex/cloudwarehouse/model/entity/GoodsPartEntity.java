/*
 * Holds an img list that the constructor creates empty, so a newly built instance never has it
 * null.
 */
package com.bellabex.cloudwarehouse.model.entity;

import java.util.ArrayList;
import java.util.List;

public class GoodsPartEntity {
    public List<String> img;

    public GoodsPartEntity() {
        img = new ArrayList<>();
    }
}
