/*
 * Reads an anim resource with a pull parser and builds the Animation tree from it. loadAnimation
 * opens the parser, hands its attribute view to the recursive builder and closes the parser on
 * every path. The builder walks the elements of one nesting level and recurses into each set so
 * that its children are added to that set. Parse and I/O errors become Resources.NotFoundException
 * naming the resource id; an element whose class cannot be built raises RuntimeException.
 */
package com.cn.quanerel.view.sweet_alert;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Loads an anim resource like AnimationUtils does, and also accepts elements named by the full
 * class name of an Animation with a (Context, AttributeSet) constructor, such as
 * {@link Rotate3dAnimation} in the alert's anims.
 */
final class AnimationLoader {

    /**
     * Only static methods; no instances.
     */
    private AnimationLoader() {
    }

    static Animation loadAnimation(Context context, int id) throws Resources.NotFoundException {
        XmlResourceParser parser = null;
        try {
            parser = context.getResources().getAnimation(id);
            // The AttributeSet is a live view of the parser, so each constructor reads the
            // attributes of the tag the parser stands on.
            return createAnimationFromXml(context, parser, null, Xml.asAttributeSet(parser));
        } catch (XmlPullParserException | IOException e) {
            // The id is shown in hex, and the parse error is kept as the cause.
            Resources.NotFoundException notFound = new Resources.NotFoundException(
                    "Can't load animation resource ID #0x" + Integer.toHexString(id));
            notFound.initCause(e);
            throw notFound;
        } finally {
            // parser stays null when getAnimation itself threw, so there is nothing to close then.
            if (parser != null) {
                parser.close();
            }
        }
    }

    private static Animation createAnimationFromXml(Context context, XmlPullParser parser, AnimationSet parent,
                                                    AttributeSet attrs) throws XmlPullParserException, IOException {
        Animation anim = null;
        // Depth of the element this call started in; the loop ends at its matching end tag.
        int depth = parser.getDepth();
        int type;
        // End tags deeper than this depth belong to children and do not stop the loop; the end of
        // the document always does.
        while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth)
                && type != XmlPullParser.END_DOCUMENT) {
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            // The recursive call consumes the set's children up to the set's end tag, so this loop
            // carries on after the set.
            if (name.equals("set")) {
                anim = new AnimationSet(context, attrs);
                createAnimationFromXml(context, parser, (AnimationSet) anim, attrs);
            } else if (name.equals("alpha")) {
                anim = new AlphaAnimation(context, attrs);
            } else if (name.equals("scale")) {
                anim = new ScaleAnimation(context, attrs);
            } else if (name.equals("rotate")) {
                anim = new RotateAnimation(context, attrs);
            } else if (name.equals("translate")) {
                anim = new TranslateAnimation(context, attrs);
            } else {
                try {
                    // The element name must be a full class name with a public (Context,
                    // AttributeSet) constructor; any failure here is reported as an unknown name.
                    anim = (Animation) Class.forName(name).getConstructor(Context.class, AttributeSet.class)
                            .newInstance(context, attrs);
                } catch (Exception e) {
                    throw new RuntimeException("Unknown animation name: " + name, e);
                }
            }
            // Inside a set, each child is added in document order; at the top level parent is
            // null.
            if (parent != null) {
                parent.addAnimation(anim);
            }
        }
        // The last top-level animation built, or null when there was none; nested calls return a
        // value the caller ignores, since the set was already built.
        return anim;
    }
}
