/*
 * Serializable pair of strings, fixed once by the constructor and read back through getKey and
 * getValue.
 */
package app.model;

import java.io.Serializable;

// Simple key/value data holder.
public class KeyValue implements Serializable {
    private String key;
    private String value;

    public KeyValue(String k, String v) {
        this.key = k;
        this.value = v;
    }

    public String getKey() { return this.key; }
    public String getValue() { return this.value; }

}
