/*
 * Data model for a form submission: event and project ids, a submit hint, and a list of items.
 */
package com.renvatro.nativeivview.model;

import java.util.List;

public class FormComponentSubmitInfo {

    public String event_id;

    public String project_id;

    public String submit_hint;

    public List<FormItem> form_items;

    /**
     * One form field, whose input_content carries the entered value.
     */
    public static class FormItem {

        public String form_id;

        public String title;

        public String hint;

        public String type;

        public String input_content;

    }
}
