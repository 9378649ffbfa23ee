/*
 * One menu row as a drawable id and a string id; a zero id hides that part.
 */
package com.qihoo.yunpan.phone.activity;

class MoreMenuItem
{


    MoreMenuItem(MoreMenuPopup menu)
    {   this.menu = menu;
    }

    final MoreMenuPopup menu;
    int iconId;
    int titleId;
}
