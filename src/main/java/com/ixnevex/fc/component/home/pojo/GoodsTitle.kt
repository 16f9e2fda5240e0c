/*
 * Empty type with no fields or methods, usable only as a marker.
 */
package com.ixnevex.fc.component.home.pojo

class GoodsTitle
