/*
 * An Android activity whose only lifecycle work is showing one layout when it is created. Its
 * other methods stand alone, reading and writing no fields and calling no other member. Some print
 * fixed text to standard output, some return a fresh Date for the current instant, some run a
 * ten-step empty loop, some compare successive clock readings, and some always end by throwing an
 * unchecked exception.
 */
package com.cn.quanerel.account.filler;

import android.app.Activity;
import android.os.Bundle;

import com.cn.quanerel.account.R;

import java.util.Date;

public class AnotherFillerActivity extends Activity {

	/**
	 * Always throws: the checked Exception is caught at once and rethrown wrapped in a
	 * RuntimeException, so callers need no throws clause and get the "Failed" exception as the
	 * cause.
	 */
	public void throwFailure8() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Takes one clock reading, then each branch test reads the clock again, so the outcome rests
     * on separate reads rather than on a single comparison.
     */
    public void checkTimeFlow5(){
	long curTimeMills = System.currentTimeMillis();
	// True only if the wall clock stepped backwards after the first read, for example after a
	// system time change, since currentTimeMillis is not monotonic.
	if(System.currentTimeMillis() < curTimeMills){
	    System.out.println("Time travelling, woo hoo!");
	}else if(System.currentTimeMillis() == curTimeMills){
	    System.out.println("Time stood still!");
	}else{
	    System.out.println("Ok, time still moving forward");
	}
    }

    /**
     * Each call builds a new Date holding the current time in milliseconds, so two calls can
     * differ and each caller gets its own object.
     */
    public Date currentDate3() {
        return new Date();
    }

    /**
     * Runs ten iterations, i from 0 to 9, with an empty body and no other effect.
     */
    public void spinLoop6() {
        for (int i = 0; i < 10; i++) {}
    }

    public void throwFailure9() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public Date currentDate4() {
        return new Date();
    }

    public Date currentDate5() {
        return new Date();
    }

    public void spinLoop7() {
        for (int i = 0; i < 10; i++) {}
    }

    public void throwFailure10() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public Date currentDate6() {
        return new Date();
    }

    public void throwFailure11() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public Date currentDate7() {
        return new Date();
    }

    public void checkTimeFlow6(){
	long curTimeMills = System.currentTimeMillis();
	if(System.currentTimeMillis() < curTimeMills){
	    System.out.println("Time travelling, woo hoo!");
	}else if(System.currentTimeMillis() == curTimeMills){
	    System.out.println("Time stood still!");
	}else{
	    System.out.println("Ok, time still moving forward");
	}
    }

    public Date currentDate8() {
        return new Date();
    }

    /**
     * Calls the superclass first, as Activity requires, then sets the layout resource as the whole
     * screen content.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.szlayout_com_cn_quanerel_account_xzapys18_activity_ajwyqsb44);
    }

    /**
     * Writes "Hello" and a line separator to standard output whatever array is passed, null
     * included.
     */
    public static void printHello13(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello14(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello15(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello16(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello17(String[] args) {
        System.out.println("Hello");
    }

    public Date currentDate9() {
        return new Date();
    }

    public Date currentDate10() {
        return new Date();
    }

    public void throwFailure12() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * The same three-read comparison as the other time checks; on a clock that moves forward
     * normally, the last branch is the usual outcome.
     */
    public void checkTimeFlow7(){
	long curTimeMills = System.currentTimeMillis();
	if(System.currentTimeMillis() < curTimeMills){
	    System.out.println("Time travelling, woo hoo!");
	}else if(System.currentTimeMillis() == curTimeMills){
	    System.out.println("Time stood still!");
	}else{
	    System.out.println("Ok, time still moving forward");
	}
    }

    public void checkTimeFlow8(){
	long curTimeMills = System.currentTimeMillis();
	if(System.currentTimeMillis() < curTimeMills){
	    System.out.println("Time travelling, woo hoo!");
	}else if(System.currentTimeMillis() == curTimeMills){
	    System.out.println("Time stood still!");
	}else{
	    System.out.println("Ok, time still moving forward");
	}
    }

    public void checkTimeFlow9(){
	long curTimeMills = System.currentTimeMillis();
	if(System.currentTimeMillis() < curTimeMills){
	    System.out.println("Time travelling, woo hoo!");
	}else if(System.currentTimeMillis() == curTimeMills){
	    System.out.println("Time stood still!");
	}else{
	    System.out.println("Ok, time still moving forward");
	}
    }

    public Date currentDate11() {
        return new Date();
    }

    public void checkTimeFlow10(){
	long curTimeMills = System.currentTimeMillis();
	if(System.currentTimeMillis() < curTimeMills){
	    System.out.println("Time travelling, woo hoo!");
	}else if(System.currentTimeMillis() == curTimeMills){
	    System.out.println("Time stood still!");
	}else{
	    System.out.println("Ok, time still moving forward");
	}
    }

    public void checkTimeFlow11(){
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
     * Like the other failure helpers, it can never return normally.
     */
    public void throwFailure13() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

}
