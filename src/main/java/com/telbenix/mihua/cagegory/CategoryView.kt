/*
 * A LinearLayout whose three constructors each set orientation to VERTICAL after the superclass
 * runs, so it always stacks its children vertically.
 */
package com.telbenix.mihua.cagegory

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class CategoryView:LinearLayout{
    constructor(context: Context) : super(context) {
        orientation=VERTICAL
        arrayListOf<String>()
    }
    constructor(context:Context,set: AttributeSet?):super(context,set){
        orientation=VERTICAL
        arrayListOf<String>()
    }
    constructor(context:Context,set: AttributeSet?,defStyle:Int):super(context,set,defStyle){
        orientation=VERTICAL
        arrayListOf<String>()
    }
}
