/*
 * Shared scale factors; MainActivity.onCreate sets bitmpScaleX and bitmpScaleY to screen size
 * divided by 320x480.
 */
package talking.toy.funny.donkey.main;

public class GameUtil {
	public static float bitmpScaleX = 1.0f; // 屏幕自的根据屏幕尺寸而定的缩放率
	public static float bitmpScaleY = 1.0f;
	public static float scale_float = 0.8f; // 与屏幕大小没有对应关系的缩放率
	public static final float bitmapW = 320.0f; // 图片的宽高
	public static final float bitmapH = 480.0f;
}
