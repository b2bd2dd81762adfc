/*
 * Builds a 3D turn from attributes read once at construction. The pivot attributes are stored as a
 * type and value, turned into pixels in initialize once view and parent sizes are known, and
 * applyTransformation builds each frame's matrix from a Camera rotation moved to that pivot.
 * initialize must run before the first applyTransformation, since it creates the Camera.
 * AnimationLoader can build it from its full class name in anim XML.
 */
package com.cn.quanerel.view.sweet_alert;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.cn.quanerel.R;

/**
 * Turns a view in 3D from fromDeg to toDeg around the x, y or z axis (rollType) through the pivot
 * point. Written in anim XML with the attributes of the Rotate3dAnimation styleable; pivotX and
 * pivotY take a number (pixels), a percentage of the view ("50%") or of its parent ("50%p").
 */
public class Rotate3dAnimation extends Animation {

    /**
     * Values of rollType; any other value falls to the default branch and turns about the x axis.
     */
    public static final int ROLL_BY_X = 0;
    public static final int ROLL_BY_Y = 1;
    public static final int ROLL_BY_Z = 2;

    /**
     * With no pivot attributes the type stays ABSOLUTE with value 0, so the view turns about its
     * top-left corner.
     */
    private int mPivotXType = ABSOLUTE;
    private int mPivotYType = ABSOLUTE;
    private float mPivotXValue;
    private float mPivotYValue;

    private final float mFromDegrees;
    private final float mToDegrees;
    private final int mRollType;

    /**
     * Pivot in pixels, set in initialize.
     */
    private float mPivotX;
    private float mPivotY;
    private Camera mCamera;

    public Rotate3dAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Rotate3dAnimation);
        // Both default to 0, so without them the view does not turn.
        mFromDegrees = a.getFloat(R.styleable.Rotate3dAnimation_fromDeg, 0.0f);
        mToDegrees = a.getFloat(R.styleable.Rotate3dAnimation_toDeg, 0.0f);
        mRollType = a.getInt(R.styleable.Rotate3dAnimation_rollType, ROLL_BY_X);

        // peekValue keeps the raw value type, so a percentage can be told from a plain number.
        TypedValue pivotX = a.peekValue(R.styleable.Rotate3dAnimation_pivotX);
        if (pivotX != null) {
            mPivotXType = pivotType(pivotX);
            mPivotXValue = pivotValue(pivotX);
        }
        TypedValue pivotY = a.peekValue(R.styleable.Rotate3dAnimation_pivotY);
        if (pivotY != null) {
            mPivotYType = pivotType(pivotY);
            mPivotYValue = pivotValue(pivotY);
        }
        // Released once all attributes are read; nothing reads it later.
        a.recycle();
    }

    private static int pivotType(TypedValue value) {
        if (value.type == TypedValue.TYPE_FRACTION) {
            // The unit bits of a fraction tell "%p" from "%": "50%p" is relative to the parent,
            // "50%" to the view itself.
            return (value.data & TypedValue.COMPLEX_UNIT_MASK) == TypedValue.COMPLEX_UNIT_FRACTION_PARENT
                    ? RELATIVE_TO_PARENT : RELATIVE_TO_SELF;
        }
        return ABSOLUTE;
    }

    private static float pivotValue(TypedValue value) {
        if (value.type == TypedValue.TYPE_FRACTION) {
            // A fraction becomes its ratio, "50%" giving 0.5, which resolveSize later multiplies
            // by the size.
            return TypedValue.complexToFloat(value.data);
        } else if (value.type == TypedValue.TYPE_FLOAT) {
            return value.getFloat();
        } else if (value.type >= TypedValue.TYPE_FIRST_INT && value.type <= TypedValue.TYPE_LAST_INT) {
            // Integers are taken as pixels; any other type, such as a dimension, gives 0.
            return value.data;
        }
        return 0.0f;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // A fresh Camera for each initialize, so an animation started again holds no earlier
        // camera state.
        mCamera = new Camera();
        // For RELATIVE_TO_SELF with 0.5 and a width of 200 this gives 100; ABSOLUTE returns the
        // value itself.
        mPivotX = resolveSize(mPivotXType, mPivotXValue, width, parentWidth);
        mPivotY = resolveSize(mPivotYType, mPivotYValue, height, parentHeight);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear in interpolated time: from 0 to 90 degrees at 0.5 gives 45.
        float degrees = mFromDegrees + (mToDegrees - mFromDegrees) * interpolatedTime;
        Matrix matrix = t.getMatrix();

        // save and restore keep each frame's rotation from piling onto the previous one.
        mCamera.save();
        switch (mRollType) {
            case ROLL_BY_Y:
                mCamera.rotateY(degrees);
                break;
            case ROLL_BY_Z:
                mCamera.rotateZ(degrees);
                break;
            default:
                mCamera.rotateX(degrees);
                break;
        }
        // Writes the camera rotation, taken about the origin, into the frame's matrix.
        mCamera.getMatrix(matrix);
        mCamera.restore();

        // preTranslate moves the pivot to the origin before the rotation and postTranslate moves
        // it back, so the turn happens around the pivot.
        matrix.preTranslate(-mPivotX, -mPivotY);
        matrix.postTranslate(mPivotX, mPivotY);
    }
}
