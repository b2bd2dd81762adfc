/*
 * A plain class with no fields, whose methods are independent helpers. The static ones print a
 * fixed greeting. The instance ones run an empty ten-step loop, return the current time as a new
 * Date, compare successive clock readings, or always throw a RuntimeException wrapping a checked
 * Exception. No method calls another, so they can be invoked in any order.
 */
package com.cn.quanerel.account.filler;

import java.util.Date;

public class FillerRoutines {

	/**
	 * Static, so it needs no instance; it writes "Hello" to standard output whatever array is
	 * passed, including null.
	 */
	public static void printHello18(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello19(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello20(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello21(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello22(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello23(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Ten iterations with an empty body, i running 0 through 9; nothing outside the loop changes.
     */
    public void spinLoop9() {
        for (int i = 0; i < 10; i++) {}
    }

    public void spinLoop10() {
        for (int i = 0; i < 10; i++) {}
    }

    public void spinLoop11() {
        for (int i = 0; i < 10; i++) {}
    }

    public void spinLoop12() {
        for (int i = 0; i < 10; i++) {}
    }

    /**
     * Never returns normally: the thrown checked Exception is caught and rethrown as the cause of
     * a RuntimeException.
     */
    public void throwFailure14() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Each call allocates a fresh Date set to the current time, so no two callers share a result.
     */
    public Date currentDate12() {
        return new Date();
    }

    public Date currentDate13() {
        return new Date();
    }

    /**
     * The stored reading is compared against two further clock reads, one per test. If time went
     * backwards, the first message prints; if the third read equals the first, the second prints;
     * otherwise the last one does.
     */
    public void checkTimeFlow12(){
	long curTimeMills = System.currentTimeMillis();
	if(System.currentTimeMillis() < curTimeMills){
	    System.out.println("Time travelling, woo hoo!");
	}else if(System.currentTimeMillis() == curTimeMills){
	    System.out.println("Time stood still!");
	}else{
	    System.out.println("Ok, time still moving forward");
	}
    }

    public void throwFailure15() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public Date currentDate14() {
        return new Date();
    }

    public Date currentDate15() {
        return new Date();
    }

    public Date currentDate16() {
        return new Date();
    }

    public Date currentDate17() {
        return new Date();
    }

    public void throwFailure16() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public Date currentDate18() {
        return new Date();
    }

    public void throwFailure17() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public Date currentDate19() {
        return new Date();
    }

    public void checkTimeFlow13(){
	long curTimeMills = System.currentTimeMillis();
	if(System.currentTimeMillis() < curTimeMills){
	    System.out.println("Time travelling, woo hoo!");
	}else if(System.currentTimeMillis() == curTimeMills){
	    System.out.println("Time stood still!");
	}else{
	    System.out.println("Ok, time still moving forward");
	}
    }

    public void throwFailure18() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public void checkTimeFlow14(){
	long curTimeMills = System.currentTimeMillis();
	if(System.currentTimeMillis() < curTimeMills){
	    System.out.println("Time travelling, woo hoo!");
	}else if(System.currentTimeMillis() == curTimeMills){
	    System.out.println("Time stood still!");
	}else{
	    System.out.println("Ok, time still moving forward");
	}
    }

    /**
     * Calls within the same millisecond give Dates that compare equal but are distinct objects.
     */
    public Date currentDate20() {
        return new Date();
    }

    public Date currentDate21() {
        return new Date();
    }

    public Date currentDate22() {
        return new Date();
    }

    public Date currentDate23() {
        return new Date();
    }

}
