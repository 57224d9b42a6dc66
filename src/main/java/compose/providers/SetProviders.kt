package compose.providers

import a0.u_2
import a0.v1_2

/**
 * The default factory yields null, so readers must handle an absent set.
 */
val sets: v1_2<Set<SetEntry>?> = u_2.d { null }
