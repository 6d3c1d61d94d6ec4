/** The app's images are decoded and drawn for real, as on a device. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.priverex.story.maker.pro;

import org.robolectric.annotation.GraphicsMode;
