/*
 * Gives each list item an integer that picks its delegate adapter.
 */
package pf.isi.ftf.adapters

interface ViewType { fun getViewType() : Int }
