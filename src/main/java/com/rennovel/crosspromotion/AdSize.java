/*
 * Integer codes for ad orientation and ad format; PORTRAIT equals BANNER (1) and LANDSCAPE equals
 * BILLBOARD (2).
 */
package com.rennovel.crosspromotion;

public class AdSize {
	public static final int		PORTRAIT	=	1;
	public static final int		LANDSCAPE	=	2;
	public static final int		BANNER		=	1;
	public static final int		BILLBOARD	=	2;
}
