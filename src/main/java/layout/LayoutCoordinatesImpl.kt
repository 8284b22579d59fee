/*
 * Converts offsets between l_2 coordinate objects by delegating to a p0_2 coordinator and the u0_2
 * node it returns from t1(). findCoordinatorRoot climbs the node chain to a root coordinator.
 * calculateOffset, Z and q measure against that root. N takes a direct route through a shared
 * ancestor when both sides are LayoutCoordinatesImpl, and otherwise passes through each side's
 * root.
 */
package layout

import i2.n_2
import i2.o_2
import i2.q_2
import p1.f0_2
import p1.p0_2
import p1.u0_2
import z0.f_2
import z0.g_2
import z0.h_2
import kotlin.math.roundToInt

/**
 * Starts from coordinator.u1(). Each pass moves to k0(), then further to its Y() unless that Y()'s
 * K0() is true. The loop stops once k0() or its Y() is null, and the result is read through
 * i0().S1() of the last node.
 */
fun findCoordinatorRoot(coordinator: p0_2): p0_2 {
  var coordinatorRoot: f0_2 = coordinator.u1()

  do {
    val parent = coordinatorRoot.k0()
    var root = parent?.Y()
    if (root == null) break // lookahead root not found

    val parentIsLookingAhead = coordinatorRoot.k0()!!.Y()!!.K0()

    coordinatorRoot = coordinatorRoot.k0()!!
    if (!parentIsLookingAhead) {
      coordinatorRoot = coordinatorRoot.Y()!!
    }

    // otherwise continue searching
  } while (true)

  return coordinatorRoot.i0().S1()!!
}

/**
 * Implementation of [l_2] delegating to [coordinator].
 */
class LayoutCoordinatesImpl(
  private val coordinator: p0_2
) : l_2 {

  /**
   * Re-read from the coordinator on every access rather than cached.
   */
  val layoutNode: u0_2
    get() = coordinator.t1()

  override fun B(): Boolean {
    return layoutNode.B()
  }

  /**
   * Climbs to the root on every call, so Z and q repeat that climb each time they run.
   */
  private fun calculateOffset(): Long {
    val root = findCoordinatorRoot(coordinator)
    val rootCoordinates = root.s1()
    return f_2.s(N(rootCoordinates, f_2.b.c()), layoutNode.N(root.t1(), f_2.b.c()))
  }

  override fun J(): l_2? {
    // Throws IllegalStateException before reading the node chain when B() is false.
    checkPrecondition(B()) { "LayoutCoordinate operations are only valid when isAttached is true" }
    return layoutNode.R1().i0().Y1()?.S1()?.s1()
  }

  override fun K(sourceCoordinates: l_2, clipBounds: Boolean): h_2 {
    return layoutNode.K(sourceCoordinates, clipBounds)
  }

  override fun N(sourceCoordinates: l_2, relativeToSource: Long): Long {
    if(sourceCoordinates is LayoutCoordinatesImpl){
      val otherCoordinator = sourceCoordinates.coordinator
      val coordinator = coordinator
      otherCoordinator.t1().l2()
      val commonAncestor =
        layoutNode.J1(otherCoordinator.t1()).S1()
      val result =
        if (commonAncestor != null) {
          val posInAncestor = otherCoordinator.z1(commonAncestor)
          // roundToInt rounds ties upward, so 2.5 becomes 3 and any fraction in the input is lost
          // before summing.
          val rs = o_2.a(f_2.o(relativeToSource).roundToInt(), f_2.p(relativeToSource).roundToInt())
          val rai = o_2.a(
            n_2.j(posInAncestor) + n_2.j(rs),
            n_2.k(posInAncestor) + n_2.k(rs)
          )
          val rci = coordinator.z1(commonAncestor)
          val raci = o_2.a(
            n_2.j(rai) - n_2.j(rci),
            n_2.k(rai) - n_2.k(rci)
          )
          g_2.a(n_2.j(raci).toFloat(), n_2.k(raci).toFloat())
        } else {
          // Without a shared ancestor, each side is placed against its own root plus that root's
          // b1(). Their difference then goes to the root nodes' Y1() objects through N.
          val otherCoordinatorRoot = findCoordinatorRoot(otherCoordinator)
          val otherInRoot = otherCoordinator.z1(otherCoordinatorRoot)
          val rootOffset = otherCoordinatorRoot.b1()
          val ri = o_2.a(
            n_2.j(otherInRoot) + n_2.j(rootOffset),
            n_2.k(otherInRoot) + n_2.k(rootOffset)
          )
          val rs = o_2.a(f_2.o(relativeToSource).roundToInt(), f_2.p(relativeToSource).roundToInt())
          val r = o_2.a(
            n_2.j(ri) + n_2.j(rs),
            n_2.k(ri) + n_2.k(rs)
          )

          val ownCoordinatorRoot = findCoordinatorRoot(this.coordinator)
          val topInRoot = coordinator.z1(ownCoordinatorRoot)

          val ownRootOffset = ownCoordinatorRoot.b1()

          val rolr = o_2.a(
            n_2.j(topInRoot) + n_2.j(ownRootOffset),
            n_2.k(topInRoot) + n_2.k(ownRootOffset)
          )

          val rr = o_2.a(
            n_2.j(r) - n_2.j(rolr),
            n_2.k(r) - n_2.k(rolr)
          )
          // The !! throws NullPointerException when either root node's Y1() is null.
          val selfComposed = ownCoordinatorRoot.t1().Y1()!!
          val otherComposed = otherCoordinatorRoot.t1().Y1()!!
          val p = g_2.a(n_2.j(rr).toFloat(), n_2.k(rr).toFloat())
          selfComposed.N(otherComposed, p)
        }
      return result
    }

    // Any other l_2 type is handled through this coordinator's root. Both this object and the
    // source are resolved against that root, and the two results are joined with f_2.t.
    val otherCoordinatorRoot = findCoordinatorRoot(coordinator)
    val composedRoot = otherCoordinatorRoot.v1()
    return f_2.t(
      N(composedRoot, relativeToSource),
      otherCoordinatorRoot.t1().N1().N(sourceCoordinates, f_2.b.c())
    )
  }

  /**
   * The input and calculateOffset() are joined with f_2.t before going to layoutNode; q below
   * follows the same path.
   */
  override fun Z(relativeToWindow: Long): Long {
    return layoutNode.Z(f_2.t(relativeToWindow, calculateOffset()))
  }

  override fun a(): Long {
    return q_2.a(coordinator.u0(), coordinator.l0())
  }

  override fun q(relativeToLocal: Long): Long {
    return layoutNode.q(f_2.t(relativeToLocal, calculateOffset()))
  }
}
