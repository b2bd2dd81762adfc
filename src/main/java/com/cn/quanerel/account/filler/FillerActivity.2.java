package com.cn.quanerel.account.filler;

import android.app.Activity;
import android.os.Bundle;

import com.cn.quanerel.account.R;

import java.util.Date;

/**
 * Activity that only shows a fixed layout. The other methods here have no effect beyond printing,
 * allocating a Date or throwing.
 */
public class FillerActivity extends Activity {

	/**
	 * Empty loop of ten iterations with no side effects.
	 */
	public void spinLoop1() {
        for (int i = 0; i < 10; i++) {}
    }

    public void spinLoop2() {
        for (int i = 0; i < 10; i++) {}
    }

    public void spinLoop3() {
        for (int i = 0; i < 10; i++) {}
    }

    public void spinLoop4() {
        for (int i = 0; i < 10; i++) {}
    }

    public void spinLoop5() {
        for (int i = 0; i < 10; i++) {}
    }

    /**
     * Prints a constant line and ignores args.
     */
    public static void printHello01(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello02(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello03(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello04(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello05(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello06(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello07(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello08(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello09(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello10(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello11(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello12(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Always throws a RuntimeException wrapping a checked Exception with the message "Failed". A
     * caller never gets a normal return.
     */
    public void throwFailure1() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public void throwFailure2() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * The clock is read three times. The first branch runs only if the system clock is set back
     * between reads. The second runs when both later reads fall in the same millisecond, which is
     * the common case on a fast device.
     */
    public void checkTimeFlow1(){
	long curTimeMills = System.currentTimeMillis();
	if(System.currentTimeMillis() < curTimeMills){
	    System.out.println("Time travelling, woo hoo!");
	}else if(System.currentTimeMillis() == curTimeMills){
	    System.out.println("Time stood still!");
	}else{
	    System.out.println("Ok, time still moving forward");
	}
    }

    public void throwFailure3() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public void throwFailure4() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public void checkTimeFlow2(){
	long curTimeMills = System.currentTimeMillis();
	if(System.currentTimeMillis() < curTimeMills){
	    System.out.println("Time travelling, woo hoo!");
	}else if(System.currentTimeMillis() == curTimeMills){
	    System.out.println("Time stood still!");
	}else{
	    System.out.println("Ok, time still moving forward");
	}
    }

    public void checkTimeFlow3(){
	long curTimeMills = System.currentTimeMillis();
	if(System.currentTimeMillis() < curTimeMills){
	    System.out.println("Time travelling, woo hoo!");
	}else if(System.currentTimeMillis() == curTimeMills){
	    System.out.println("Time stood still!");
	}else{
	    System.out.println("Ok, time still moving forward");
	}
    }

    public void checkTimeFlow4(){
	long curTimeMills = System.currentTimeMillis();
	if(System.currentTimeMillis() < curTimeMills){
	    System.out.println("Time travelling, woo hoo!");
	}else if(System.currentTimeMillis() == curTimeMills){
	    System.out.println("Time stood still!");
	}else{
	    System.out.println("Ok, time still moving forward");
	}
    }

    public void throwFailure5() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Returns a new Date at the time of the call on each invocation.
     */
    public Date currentDate1() {
        return new Date();
    }

    public Date currentDate2() {
        return new Date();
    }

    public void throwFailure6() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public void throwFailure7() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Only inflates the layout and keeps no state, so recreating the activity needs no saved data.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.szlayout_com_cn_quanerel_account_xzapys18_activity_abpyxz25);
    }

}
