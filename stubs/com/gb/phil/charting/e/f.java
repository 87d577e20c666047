// Stand-in for the obfuscated chart library: the shape drawn beside each legend label.
package com.gb.phil.charting.e;

public enum f {
	SQUARE, CIRCLE
}
