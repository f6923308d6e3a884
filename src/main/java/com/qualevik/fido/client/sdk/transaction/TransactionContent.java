package com.qualevik.fido.client.sdk.transaction;

import android.graphics.Bitmap;

/** A transaction's decoded content: text or a PNG image, or an error message when it could not be decoded. */
public class TransactionContent {
    public enum Type { Text, PngImage, Unknown }

    private final Type type;
    private String text;
    private Bitmap image;
    private String errorMessage;

    public TransactionContent(String text) {
        this.type = Type.Text;
        this.text = text;
    }

    public TransactionContent(Type type, Bitmap image) {
        this.type = type;
        this.image = image;
    }

    public TransactionContent(Type type, String errorMessage) {
        this.type = type;
        this.errorMessage = errorMessage;
    }

    public boolean isValid() { return errorMessage == null; }
    public Type getType() { return type; }
    public String getText() { return text; }
    public Bitmap getImage() { return image; }
    public String getErrorMessage() { return errorMessage; }
}
