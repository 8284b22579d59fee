package app.relocation

/**
 * Single shared instance, read by every node that looks up this local.
 */
object RelocationRegistry {

    /**
     * Modifier local holding the parent that handles bring-into-view requests.
     * Defaults to no parent.
     */
    val defaultRegistry: o1.l_2<RelocationParent?> = o1.e_2.a { null }
}
