/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.taobao.prettyfish.ui.chart;

class ChartSpacer
{
}
