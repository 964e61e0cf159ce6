/*
 * A LinearLayout subclass whose three constructors hand their arguments to the matching
 * LinearLayout constructors and add no layout behaviour of their own.
 */
package com.telbenix.mihua.cagegory

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class SRadioGroup:LinearLayout{

    constructor(context: Context) : super(context) {
        arrayListOf<String>()
    }
    constructor(context:Context,set: AttributeSet?):super(context,set){
        arrayListOf<String>()
    }
    constructor(context:Context,set: AttributeSet?,defStyle:Int):super(context,set,defStyle){
        arrayListOf<String>()
    }

}
