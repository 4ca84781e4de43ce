/*
 * Callbacks for directory taps by position and for sorting by a floor name.
 */
package my.fireworks.pohkong.view.listener

interface DirectoryListener {
    fun onClickDirectory(pos: Int)
    fun onClickDirectoryCategory(pos: Int)
    fun onClickDirectoryFloor(pos: Int)
    fun onSortDirectoryFloor(floor: String)
}
