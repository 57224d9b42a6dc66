/*
 * Implements f1_2 with every override throwing UnsupportedOperationException, so an instance
 * satisfies that type while any call through it fails at once.
 */
package drawing

import p0.h_2
import q0.b4_2
import q0.f1_2
import q0.s3_2
import q0.z3_2

/**
 * Holds no state, so creating an instance has no side effects and instances are interchangeable.
 */
class StubCanvas : f1_2 {
        /**
         * The expression body makes each override's return type Nothing, which still satisfies
         * whatever return type the interface declares.
         */
        override fun a(left: Float, top: Float, right: Float, bottom: Float, color: Int) = throw UnsupportedOperationException()
        override fun b(x: Float, y: Float) = throw UnsupportedOperationException()
        override fun c(path: b4_2, clipOp: Int) = throw UnsupportedOperationException()
        override fun d(left: Float, top: Float, right: Float, bottom: Float, paint: z3_2) = throw UnsupportedOperationException()
        override fun e(x: Float, y: Float) = throw UnsupportedOperationException()
        override fun f(left: Float, top: Float, right: Float, bottom: Float, radiusX: Float, radiusY: Float, paint: z3_2) = throw UnsupportedOperationException()
        override fun g(path: b4_2, paint: z3_2) = throw UnsupportedOperationException()
        override fun h(bounds: h_2, paint: z3_2) = throw UnsupportedOperationException()
        override fun i(image: s3_2, srcOffset: Long, srcSize: Long, dstOffset: Long, dstSize: Long, paint: z3_2) = throw UnsupportedOperationException()
        override fun k(color: Long, alpha: Float, paint: z3_2) = throw UnsupportedOperationException()
        /**
         * The parameterless overrides throw too, so no member of this class can be called without
         * failing.
         */
        override fun l() = throw UnsupportedOperationException()
        override fun m(
            left: Float,
            top: Float,
            right: Float,
            bottom: Float,
            radiusX: Float,
            radiusY: Float,
            useCenter: Boolean,
            paint: z3_2,
        ) = throw UnsupportedOperationException()

        override fun o() = throw UnsupportedOperationException()
        override fun p() = throw UnsupportedOperationException()
        override fun q(offsetX: Long, offsetY: Long, paint: z3_2) = throw UnsupportedOperationException()
        /**
         * The matrix argument is neither read nor changed before the exception is thrown.
         */
        override fun r(matrix: FloatArray) = throw UnsupportedOperationException()
        override fun s() = throw UnsupportedOperationException()
    }
