/*
 * Holds an images list that the constructor creates empty, so a newly built instance never has it
 * null.
 */
package com.bellabex.cloudwarehouse.model.entity;

import java.util.ArrayList;
import java.util.List;

public class GoodsEntity {
    public List<String> images;

    public GoodsEntity() {
        images = new ArrayList<>();
    }
}
