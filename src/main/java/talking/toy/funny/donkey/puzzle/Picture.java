/*
 * Plain data holder for a piece's current x, y and value, its original x, y and value, and a
 * bitmap.
 */
package talking.toy.funny.donkey.puzzle;

import android.graphics.Bitmap;

public class Picture {
	public int x;
	public int y;
	public int value;// 目前位置的值
	public int ox;// 原位置x
	public int oy;// 原位置y
	public int oValue;// 原位置值
	public Bitmap bitmap;
}
