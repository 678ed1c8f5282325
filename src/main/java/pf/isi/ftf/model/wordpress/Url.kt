/*
 * Wraps one nullable href string in a data class with value equality.
 */
package pf.isi.ftf.model.wordpress

data class Url(val href: String?)
