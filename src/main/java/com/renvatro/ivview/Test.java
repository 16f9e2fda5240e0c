/*
 * Standalone entry point that only prints a greeting to standard output.
 */
package com.renvatro.ivview;

public class Test {

    public static void main(String[] args){
        System.out.println("hello");
    }
}
