package com.evnelor.editoer.video.entity;

import java.util.ArrayList;
import java.util.List;

/** The picker's answer: whether something was picked, the launch's request code and the items. */
public class PickerMediaResult {
    public boolean isPicker;
    public int requestCode;
    public List<Item> resultData = new ArrayList<>();

    public static class Item {
        public String path;

        public Item(String path) {
            this.path = path;
        }
    }
}
