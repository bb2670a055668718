/*
 * Gives a ShapeDrawable a vertical gradient, built again from the current height on each resize.
 */
package velvitro.reader_kotlin.ui.mediaplayer.viewmodels

import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.ShapeDrawable

class GradientShaderFactory(
    private val startColor: Int,
    private val centerColor: Int
) : ShapeDrawable.ShaderFactory() {

    override fun resize(
        width: Int,
        height: Int
    ): Shader {
        // Each stop pairs with the color at the same index: startColor to 3% of the height, a
        // blend to centerColor by 25%, centerColor held to 37%, then a blend back by 70%; at
        // height 200 the center band runs from y 50 to 74.
        val positions = floatArrayOf(
            0.0f,
            0.03f,
            0.25f,
            0.37f,
            0.70f,
            1.0f
        )

        val colors = intArrayOf(
            startColor,
            startColor,
            centerColor,
            centerColor,
            startColor,
            startColor
        )

        return LinearGradient(
            0f,
            0f,
            0f,
            height.toFloat(),
            colors,
            positions,
            Shader.TileMode.CLAMP
        )
    }
}
