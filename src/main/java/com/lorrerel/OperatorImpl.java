package com.lorrerel;

/**
 * Base of the engine's operator implementations (GeometryOperator); the program calls none of its
 * members.
 */
abstract class OperatorImpl {

}
