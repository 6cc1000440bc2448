package com.welvavex.common.location

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Geoid separation read from a small grid file that the test writes (6 x 6 nodes, 1 degree apart). */
class GeoidHandlerTest {

    @get:Rule val folder = TemporaryFolder()

    private val xMin = 10.0
    private val yMin = 40.0
    private val items = 6

    private fun separation(lon: Double, lat: Double) = 30.0 + 0.5 * lon + 0.25 * lat

    private fun writeGrid(): File = folder.newFile("test.ggf").apply { writeBytes(grid(xMin, yMin, items, ::separation)) }

    companion object {
        /** A grid file (float data, bilinear, both axes ascending) of items x items nodes 1 degree apart, from (xMin, yMin). */
        fun grid(xMin: Double, yMin: Double, items: Int, separation: (Double, Double) -> Double): ByteArray {
            val buf = ByteBuffer.allocate(146 + items * items * 4).order(ByteOrder.LITTLE_ENDIAN)
            buf.putShort(0)
            buf.put("TNL GRID FILE".toByteArray(Charsets.US_ASCII)).put(0)
            buf.put("TEST GRID".toByteArray(Charsets.US_ASCII).copyOf(32))
            buf.putDouble(yMin).putDouble(yMin + items - 1).putDouble(xMin).putDouble(xMin + items - 1)
            buf.putDouble(1.0).putDouble(1.0)
            buf.putInt(items).putInt(items)
            buf.putDouble(0.0).putDouble(0.0).putDouble(-9999.0).putDouble(1.0)
            buf.putShort(2)
            buf.put(0).put(0).put(0) // bilinear
            buf.put(0x08).put(0x01).put(0x01) // float data; both axes ascending
            buf.position(146)
            for (row in 0 until items) for (col in 0 until items) {
                buf.putFloat(separation(xMin + col, yMin + row).toFloat())
            }
            return buf.array()
        }
    }

    @Test fun interpolatesSeparationFromTheGridFile() {
        val handler = GeoidHandler(writeGrid().absolutePath)
        assertTrue(handler.isValid)
        assertEquals("TEST GRID", handler.name)
        assertTrue(handler.isWithinBounds(12.5, 41.25))
        assertEquals(separation(12.5, 41.25), handler.interpolate(12.5, 41.25), 1e-4)
        assertEquals(separation(14.9, 44.6), handler.interpolate(14.9, 44.6), 1e-4)
        // Longitude and latitude are not interchangeable: (41.25, 12.5) lies outside the grid.
        assertFalse(handler.isWithinBounds(41.25, 12.5))
    }

    @Test fun splineInterpolatesAPointOnTheGridsUpperEdge() {
        val bytes = grid(xMin, yMin, items, ::separation)
        // A 4 x 4 spline window instead of bilinear.
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).putShort(136, 4).put(140, 0x04)
        val handler = GeoidHandler(folder.newFile("spline.ggf").apply { writeBytes(bytes) }.absolutePath)
        assertEquals(separation(15.0, 42.0), handler.interpolate(15.0, 42.0), 1e-4)
    }

    @Test fun fileWithoutTheGridMarkIsNotValid() {
        val file = writeGrid()
        val bytes = file.readBytes()
        bytes[2] = 'X'.code.toByte()
        file.writeBytes(bytes)
        assertFalse(GeoidHandler(file.absolutePath).isValid)
    }
}
