/*
 * Callbacks for tapping, archiving or unarchiving a jewel box entry, and for choosing a category.
 */
package my.fireworks.pohkong.view.listener

interface JewelBoxListener {
    fun onCLickJewelBox(pos: Int)
    fun onClickArchive(pos: Int, jewelId: String)
    fun onClickUnArchive(pos: Int, jewelId: String)
    fun onClickJewelCategory(pos: Int)
}
