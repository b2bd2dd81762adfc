// Stand-in for the SharpView library (package com.zhaoxing.view.altero, no served artifact):
// the interface of its views. The render proxy is the project's own SharpDelegate.
package com.zhaoxing.view.altero;

/**
 * A view whose background is a SharpDrawable kept by a SharpDelegate.
 */
public interface SharpView {
    SharpDelegate getRenderProxy();
}
