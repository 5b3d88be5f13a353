package com.evnelor.editoer.video.entity;

/** What the media picker should offer (videos or pictures) and the request code it reports back. */
public class PickerMediaParameter {
    public boolean video;
    public int requestCode;

    public PickerMediaParameter video() {
        video = true;
        return this;
    }

    public PickerMediaParameter picture() {
        video = false;
        return this;
    }

    public PickerMediaParameter requestCode(int code) {
        requestCode = code;
        return this;
    }
}
