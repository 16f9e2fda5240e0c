package com.renvatro.comment.model;

/**
 * Field instance
 */
public class Numval {
    /**
     * The field ID
     */
    public String id;
    /**
     * The field initial value
     */
    public float init;
    /**
     * The field current value
     */
    public float now;
    /**
     * The field of the name
     */
    public String name;

    /**
     * init and now are set independently, so nothing here makes now start equal to init.
     */
    public Numval(String id, float init, float now, String name) {
        this.id = id;
        this.init = init;
        this.now = now;
        this.name = name;
    }

}
