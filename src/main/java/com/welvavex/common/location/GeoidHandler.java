package com.welvavex.common.location;

import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.BinaryInputStream;
import text.StringUtils2;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * This class handles the interpretation and interpolation of grid geoid data files.
 */
public class GeoidHandler {
    ///////////////////////////////////////////////////////////////////
    // Members
    ///////////////////////////////////////////////////////////////////
    private String name;                    ///< Grid header name. \details READ ONLY
    private double xMin;
    private double yMin;
    private double xMax;
    private double yMax;

    private int _yItems;
    private int _xItems;
    private double _yDelta;
    private double _xDelta;
    private double _missingValue;
    private float _scalar;
    private boolean _isLatLong = true;
    private InterpolationType _interpolationType = InterpolationType.Bilinear;
    private int _interpolationGridSize = 0;
    private boolean _reverseAxes = false;
    private boolean _scale = false;
    private boolean _xDirectionAscending = true;
    private boolean _yDirectionAscending = true;

    private boolean valid;                      ///< True if the data retrieved correctly. \details READ ONLY

    protected String _fileName;                 ///< Grid file name with full path. \details READ ONLY
    private int _dataSize = 4;                  ///< Length in bytes of each grid point. \details READ ONLY

    private int _subGridXMax;
    private int _subGridYMax;
    private int _subGridXMin;
    private int _subGridYMin;
    private int _subGridSize = 5;                   ///< _subGridSize ^ 2 is the size of the bin retrieved into memory.

    private double[] _splineQ = null;
    private double[] _splineR = null;
    private float[][] _subGrid = null;              ///< NOTE: row major order
                                                    ///< y is the first index
                                                    ///< x is the second
                                                    ///< [y][x] array access

    private final Object lockObject = new Object();
    
    ///////////////////////////////////////////////////////////////////
    // Constructor
    ///////////////////////////////////////////////////////////////////
    
    /**
     * Constructor - Read the header from the data file
     * @param fileName The name of the Geoid data file (including path)
     */
    protected GeoidHandler(final String fileName) {
        this.readHeader(fileName);
    }
    
    ///////////////////////////////////////////////////////////////////
    // Methods
    ///////////////////////////////////////////////////////////////////
    
    /**
     * Read the header information from the data file
     * @param fileName The name of the Geoid data file (including path)
     */
    private void readHeader(final String fileName) {
        this.valid = false;
        
        if (StringUtils2.isEmpty(fileName)) {
            throw new RuntimeException("File name is empty");
        }
        
        InputStream istrm = null;
        try {
            this._fileName = fileName;
            istrm = openStream();
            long flen = fileLength();
            if (flen < 146) {
                throw new RuntimeException("File is too short, can't read header: " + flen);
            }
            String markString = null;
            BinaryInputStream inp = null;
            byte[] buffer = new byte[256];
            try {
                inp = new BinaryInputStream(istrm);
                // 3. Read header
                inp.readShort(); // pointer left just before header, so skip first word
                // mark
                int read = inp.read(buffer, 0, 14);
                if (read != 14) {
                    throw new RuntimeException("Failed to read grid id");
                }

                markString = (new String(buffer, 0, 14, "US-ASCII"));
                markString = markString.substring(0, markString.indexOf('\u0000'));
                AppLog.logInfo("Acme Mark String: " + markString);
                if (!"TNL GRID FILE".equals(markString)) {
                    throw new RuntimeException("Didn't file Acme Mark String, expected: TNL GRID FILE found " + markString);
                }

                // grid model name
                read = inp.read(buffer, 0, 32);
                if (read != 32) {
                    throw new RuntimeException("Failed to read grid name");
                }
                this.name = (new String(buffer, 0, 32, "US-ASCII"));
                if (this.name.indexOf('\u0000') > 0) {
                    this.name = this.name.substring(0, this.name.indexOf('\u0000'));
                }

                this.name = this.name.trim();

                this.yMin = inp.readDouble();
                this.yMax = inp.readDouble();
                this.xMin = inp.readDouble();
                this.xMax = inp.readDouble();
                this._yDelta = inp.readDouble();
                this._xDelta = inp.readDouble();
                this._yItems = inp.readInt();
                this._xItems = inp.readInt();
                inp.readDouble(); // yInit not used
                inp.readDouble(); // xInit not used
                this._missingValue = inp.readDouble();
                this._scalar = (float) inp.readDouble();
                this._interpolationGridSize = inp.readShort();

                byte byte1 = inp.readByte();
                byte byte2 = inp.readByte();
                byte byte3 = inp.readByte();
                this._interpolationType = InterpolationType.Bilinear;
                if ((byte3 & 0x04) == 0x04) {
                    this._interpolationType = InterpolationType.Spline;
                }
                if ((byte3 & 0x08) == 0x08) {
                    this._interpolationType = InterpolationType.Biquadratic;
                }
                if (_interpolationType==InterpolationType.Bilinear) {
                    _interpolationGridSize=2;
                }

                byte xa = inp.readByte();
                byte ya = inp.readByte();
                boolean axis1Direction = ((ya & 0x01) == 0x01); // first axis is ascending if bit 0 is set
                if (_reverseAxes) {
                    this._xDirectionAscending = axis1Direction;
                } else {
                    this._yDirectionAscending = axis1Direction;
                }

                byte xb = inp.readByte();
                boolean axis2Direction = ((xb & 0x01) == 0x01); // second axis is ascending if bit 0 is set
                if (_reverseAxes) {
                    this._yDirectionAscending = axis2Direction;
                } else {
                    this._xDirectionAscending = axis2Direction;
                }

                AppLog.logInfo(String.format("%1$s, %2$s, %3$.2f, %4$.2f, %5$.2f, %6$.2f, 0x%7$x, 0x%8$x, 0x%9$x, 0x%10$x, 0x%11$x, 0x%12$x",
                        fileName, this.name,
                        this.xMin, this.yMin,
                        this.xMax, this.yMax,
                        byte1, byte2, byte3, xa, ya, xb));

                int expectedFileSize = (146 + this._xItems * this._yItems * 4);
                if (flen < expectedFileSize) {
                    throw new RuntimeException("File too short, should be at least: " + expectedFileSize);
                }

                if ((xa & 0x08) == 0x08) {
                    this.valid = true;
                    this._subGrid = new float[this._subGridSize][this._subGridSize];
                    this._splineQ = new double[this._interpolationGridSize];
                    this._splineR = new double[this._interpolationGridSize];
                } else {
                    AppLog.logFatal("unsupported data type");
                }
            } finally {
                closeQuietly(inp);
            }

        } catch (Exception e) {
            AppLog.logFatalWithException("Failed to initialize geoid grid handler: " + e.getMessage(), e);
            this.valid = false;
        } finally {
            closeQuietly(istrm);
        }
    }

    /**
     * Load the sub-grid bin
     * @param x The x location (in grid space) used to load the sub-grid
     * @param y The y location (in grid space) used to load the sub-grid
     */
    private void loadSubGrid(double x, double y) {
        InputStream istrm = null;
        BinaryInputStream inp = null;
        try {
            istrm = openStream();
            inp = new BinaryInputStream(istrm);
            inp.mark(Integer.MAX_VALUE);
            final int shift = _subGridSize / 2;
            if (_subGridSize % 2 == 1) {
                _subGridXMin = (int) Math.round(x) - shift;
                _subGridXMax = (int) Math.round(x) + shift;
                _subGridYMin = (int) Math.round(y) - shift;
                _subGridYMax = (int) Math.round(y) + shift;
            } else {
                _subGridXMin = (int) x - shift + 1;
                _subGridXMax = (int) x + shift;
                _subGridYMin = (int) y - shift + 1;
                _subGridYMax = (int) y + shift;
            }

            if (_subGridXMin < 0) {
                _subGridXMin = 0;
                _subGridXMax = _subGridSize - 1;
            }
            if (_subGridXMax > _xItems - 1) {
                _subGridXMax = _xItems - 1;
                _subGridXMin = _xItems - _subGridSize;
            }
            if (_subGridYMin < 0) {
                _subGridYMin = 0;
                _subGridYMax = _subGridSize - 1;
            }
            if (_subGridYMax > _yItems - 1) {
                _subGridYMax = _yItems - 1;
                _subGridYMin = _yItems - _subGridSize;
            }

            long off = 146; // header is 146 bytes -- actual offset to first point

            // Where's the origin relative to min and max?
            // four possible origin points times two possible major axes
            // ignore orientation of axes

            int xDelta;
            if (_reverseAxes) {   // x is by columns, minor axis
                if (_yDirectionAscending) { // starts near the bottom (so indexes must be near the origin)
                    if (_xDirectionAscending) { // starts near the left
                        off += (_subGridXMin * _yItems + _subGridYMin) * _dataSize;
                    } else { // starts near the right
                        off += ((_xItems - _subGridXMax - 1) * _yItems + _subGridYMin) * _dataSize;
                    }
                } else {
                    if (_xDirectionAscending) { // starts near the left
                        off += (_subGridXMin * _xItems + (_yItems - _subGridYMax - 1)) * _dataSize;
                    } else { // starts near the right
                        off += ((_xItems - _subGridXMax - 1) * _xItems + (_yItems - _subGridYMax - 1)) * _dataSize;
                    }
                }
            } else
            if (_yDirectionAscending) { // starts near the bottom (so indexes must be near the origin)
                if (_xDirectionAscending) { // starts near the left
                    off += (_subGridYMin * _xItems + _subGridXMin) * _dataSize; // move to the correct row, then go to the correct column
                } else { // starts near the right
                    off += (_subGridYMin * _xItems + (_xItems - _subGridXMax - 1)) * _dataSize; // move to the correct row, then go to the correct column
                }
            } else {
                if (_xDirectionAscending) { // starts near the left
                    off += ((_yItems - _subGridYMax - 1) * _xItems + _subGridXMin) * _dataSize; // move to the correct row, then go to the correct column
                } else { // starts near the right
                    off += ((_yItems - _subGridYMax - 1) * _xItems + (_xItems - _subGridXMax - 1)) * _dataSize; // move to the correct row, then go to the correct column
                }
            }

            // iCol is the target line in the sub-grid, stepped by xDelta after each file row
            int iCol, iSubRow, iSubCol;
            if (_reverseAxes) {
                if (!_xDirectionAscending) {
                    iCol = _subGridSize - 1;
                    xDelta = -1;
                } else {
                    iCol = 0;
                    xDelta = 1;
                }
            } else if (!_yDirectionAscending) {
                iCol = _subGridSize - 1;
                xDelta = -1;
            } else {
                iCol = 0;
                xDelta = 1;
            }

            // skip to the header plus the offset
            inp.skip(off);
            iSubRow = 0;
            while (iSubRow < _subGridSize) {
                long pop = 0;
                float[] rowOfData = new float[_subGridSize];
                iSubCol = 0;
                while (iSubCol < _subGridSize) {
                    rowOfData[iSubCol] = inp.readFloat();
                    pop += 4; //_dataSize
                    iSubCol++;
                }
                iSubCol = 0;
                while (iSubCol < _subGridSize) {
                    float val = rowOfData[iSubCol];
                    if (_scale) {
                        val /= _scalar;
                    }
                    if (_reverseAxes) {
                        if (!_yDirectionAscending) {
                            _subGrid[_subGridSize - iSubCol - 1][iCol] = val;
                        } else {
                            _subGrid[iSubCol][iSubRow] = val;
                        }
                    } else {
                        if (!_xDirectionAscending) {
                            _subGrid[iCol][_subGridSize - iSubCol - 1] = val;
                        } else {
                            _subGrid[iCol][iSubCol] = val;
                        }
                    }
                    iSubCol++;
                }
                iCol += xDelta;
                if (iSubRow != _subGridSize - 1) {
                    long diff = -pop;
                    if (_reverseAxes) {
                        diff += _yItems * _dataSize;
                    } else {
                        diff += _xItems * _dataSize;
                    }
                    if (diff > 0) {
                        long wrk = inp.skip(diff);
                        if (wrk != diff) {
                            throw new RuntimeException("File shorter than expected, unable to skip bytes: " + diff);
                        }
                    }
                }
                iSubRow++;
            }

        } catch (Exception ex) {
            AppLog.logFatalWithException(ex.getMessage(), ex);
            throw new RuntimeException(ex.getMessage(), ex);
        } finally {
            closeQuietly(istrm);
            closeQuietly(inp);
        }
        
    }
    
    /**
     * Helper method to close a Closeable object.
     * Handles null pointers correctly and logs any exception that occurs to the error log.
     * @param c Closeable object to close.
     */
    private void closeQuietly(final Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ioe) {
                AppLog.logFatalWithException("Failed to close: " + ioe.getMessage(), ioe);
            }
        }
    }
    
    /**
     * Interpolate using a bilinear interpolation model
     * Note: all fractions must be relative to the subgrid starting point --
     * it's a simplified interpolator
     * @param x The x location in grid space
     * @param y The y location in grid space
     * @return The interpolated value
     */
    protected double interpolateBilinear(double x, double y) {
        x -= _subGridXMin;
        y -= _subGridYMin;
        int ix = (int) Math.floor(x);
        int iy = (int) Math.floor(y);

        if (ix < 0) {
            ix = 0;
        } else if (ix == _subGridSize - 1) {
            ix--;
        }

        if (iy < 0) {
            iy = 0;
        } else if (iy == _subGridSize - 1) {
            iy--;
        }
        x = x - ix;
        y = y - iy;

        return (1.0 - x) * (1.0 - y) * _subGrid[iy][ix] +
               (1.0 - y) * x * _subGrid[iy][ix + 1] +
               x * y * _subGrid[iy + 1][ix + 1] +
              (1.0 - x) * y * _subGrid[iy + 1][ix];

    }

    /**
     * Calculate the interpolated value using a biquadratic model
     * Note: all fractions must be relative to the subgrid starting point --
     * it's a simplified interpolator
     * @param x The x location in grid space
     * @param y The y location in grid space
     * @param interpolationGridMinX The first x index of the interpolation window
     * @param interpolationGridMinY The first y index of the interpolation window
     * @return The interpolated value
     */
    double interpolateBiquadratic(double x, double y, int interpolationGridMinX, int interpolationGridMinY) {
        x -= interpolationGridMinX;
        y -= interpolationGridMinY;
        int subGridSubsetX = interpolationGridMinX - _subGridXMin;
        int subGridSubsetY = interpolationGridMinY - _subGridYMin;

        double[] valuesOverY = new double[_interpolationGridSize];
        for (int iy = 0; iy < _interpolationGridSize; iy++) {
            double[] valuesOverX = new double[_interpolationGridSize];
            for (int ix = 0; ix < _interpolationGridSize; ix++) {
                valuesOverX[ix] = _subGrid[iy + subGridSubsetY][ix + subGridSubsetX];
            }
            valuesOverY[iy] = this.interpolateQuadratic(valuesOverX, x);
        }

        return this.interpolateQuadratic(valuesOverY, y);
    }

    /**
     * Determine if the provided latitude and longitude is within the
     * area covered by this grid.
     * @param lon The longitude
     * @param lat The latitude
     * @return True if the latitude and longitude is within the area of this grid
     */
    protected boolean isWithinBounds( double lon,  double lat) {
        // we can have some rounding differences
        if (Math.abs(lon - this.xMin) < 1e-10) {
            lon = this.xMin;
        }
        if (Math.abs(lon - this.xMax) < 1e-10) {
            lon = this.xMax;
        }
        if (Math.abs(lat - this.yMin) < 1e-10) {
            lat = this.yMin;
        }
        if (Math.abs(lat - this.yMax) < 1e-10) {
            lat = this.yMax;
        }

        if (_isLatLong) {
            if (xMax > 180 && lon < 0) {
                lon += 360;
            }

            if (lon < this.xMin) {
                lon += 360;
            }

            if (lon > this.xMax) {
                lon -= 360;
            }
        }

        return lon >= this.xMin && lon <= this.xMax && lat >= this.yMin && lat <= this.yMax;

    }

    /**
     * Open a stream from a file
     * @return The stream
     * @throws java.io.IOException Unable to open a stream from the file
     */
    protected InputStream openStream() throws java.io.IOException {
        return new FileInputStream(this._fileName);
    }

    /**
     * Get the length in bytes of the data file
     * @return The length of the file
     * @throws FileNotFoundException The data file was not found
     */
    protected long fileLength() throws FileNotFoundException {
        return new File(this._fileName).length();
    }

    /**
     * Get the grid name read from the file header
     * @return The grid name
     */
    public String getName() {
        return name;
    }

    /**
     * Interpolate to a Quadratic
     * @param values
     *            Values to interpolate - the amount, 0 to interpolationWindow-1
     *            is put into value[0] to value[interpolationWindow-1]
     * @param interpolateTo
     *            The value to interpolate at
     * @return interpolated value
     */
    double interpolateQuadratic(double[] values, double interpolateTo) {
        double deltaFirstDiff = values[2] - values[1] - (values[1] - values[0]);
        return values[0] + (values[1] - values[0]) * interpolateTo + 0.5 * interpolateTo *
                (interpolateTo - 1) * deltaFirstDiff;
    }

    /**
     * Computes cubic spline second derivative at the points, stores them in _splineR, uses _splineQ
     * @param y the values to compute the splines
     */
    void computeSplines(double[] y) {
        int index;
        double temp;
        _splineQ[0] = 0;
        _splineR[0] = 0;
        for (int i = 1; i < _interpolationGridSize - 1; i++) {
            temp = 2 + _splineQ[i - 1] / 2;
            _splineQ[i] = -0.5 / temp;
            index = i + 1;
            _splineR[i] = (3 * (y[index] - 2 * y[i] + y[i - 1]) - _splineR[i - 1] / 2) / temp;
        }

        _splineR[_interpolationGridSize - 1] = 0;
        for (int i = _interpolationGridSize - 2; i > 0; i--) {
            _splineR[i] += _splineQ[i] * _splineR[i + 1];
        }
    }

    /**
     * Interpolate to a grid point or location
     *
     * @param lon The longitude
     * @param lat The latitude
     * @return The interpolated value
     */
    protected double interpolate( double lon,  double lat) {
        // we can have some rounding differences
        if (Math.abs(lon - this.xMin) < 1e-10) {
            lon = this.xMin;
        }
        if (Math.abs(lon - this.xMax) < 1e-10) {
            lon = this.xMax;
        }
        if (Math.abs(lat - this.yMin) < 1e-10) {
            lat = this.yMin;
        }
        if (Math.abs(lat - this.yMax) < 1e-10) {
            lat = this.yMax;
        }

        if (_isLatLong) {
            if (xMax > 180 && lon < 0) {
                lon += 360;
            }

            if (lon < this.xMin) {
                lon += 360;
            }
            if (lon > this.xMax) {
                lon -= 360;
            }
        }
        
        if (lon < this.xMin || lon > this.xMax || lat < this.yMin || lat > this.yMax) {
            throw new RuntimeException("Interpolation requested for a point outside geoid range");
        }

        double aFrac = (lon - this.xMin) / this._xDelta;
        double oFrac = (lat - this.yMin) / this._yDelta;
        //node range
        int spread2 = this._interpolationGridSize >> 1;
        int adjInterpolationGridMinX;
        int adjInterpolationGridMaxX;
        int adjInterpolationGridMinY;
        int adjInterpolationGridMaxY;

        if (this._interpolationGridSize % 2 == 1) {
            adjInterpolationGridMinX = (int) Math.round(aFrac) - spread2;
            adjInterpolationGridMaxX = (int) Math.round(aFrac) + spread2;
            adjInterpolationGridMinY = (int) Math.round(oFrac) - spread2;
            adjInterpolationGridMaxY = (int) Math.round(oFrac) + spread2;
        } else {
            adjInterpolationGridMinX = (int) aFrac - spread2 + 1;
            adjInterpolationGridMaxX = (int) aFrac + spread2;
            adjInterpolationGridMinY = (int) oFrac - spread2 + 1;
            adjInterpolationGridMaxY = (int) oFrac + spread2;
        }

        if (adjInterpolationGridMinX < 0) {
            adjInterpolationGridMinX = 0;
            adjInterpolationGridMaxX = this._interpolationGridSize - 1;
        }
        if (adjInterpolationGridMaxX > this._xItems - 1) {
            adjInterpolationGridMaxX = this._xItems - 1;
            adjInterpolationGridMinX = this._xItems - this._interpolationGridSize;
        }
        if (adjInterpolationGridMinY < 0) {
            adjInterpolationGridMinY = 0;
            adjInterpolationGridMaxY = this._interpolationGridSize - 1;
        }
        if (adjInterpolationGridMaxY > this._yItems - 1) {
            adjInterpolationGridMaxY = this._yItems - 1;
            adjInterpolationGridMinY = this._yItems - this._interpolationGridSize;
        }

        double value;

        synchronized (lockObject) {
            if (adjInterpolationGridMinX < this._subGridXMin ||
                adjInterpolationGridMaxX > this._subGridXMax ||
                adjInterpolationGridMinY < this._subGridYMin ||
                adjInterpolationGridMaxY > this._subGridYMax) {
                this.loadSubGrid(aFrac, oFrac);
            }

            switch (this._interpolationType) {
                case Bilinear:
                    value = this.interpolateBilinear(aFrac, oFrac);
                    break;
                case Spline:
                    value = this.interpolateSpline(aFrac, oFrac,
                            adjInterpolationGridMinX,
                            adjInterpolationGridMinY);
                    break;
                case Biquadratic:
                    value = this.interpolateBiquadratic(aFrac, oFrac,
                            adjInterpolationGridMinX,
                            adjInterpolationGridMinY);
                    break;
                default:
                    throw new RuntimeException("Unknown geoid interpolation method: " + this._interpolationType);
            }
        }

        return value;
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * Cubic spline interpolate
     *
     * @param aFrac The x location in grid space
     * @param oFrac The y location in grid space, used as the interpolateTo value for the second interpolation
     * @param interpolationGridMinXShifted The first x index of the interpolation window
     * @param interpolationGridMinYShifted The first y index of the interpolation window
     * @return The interpolated value
     */
    double interpolateSpline(double aFrac, double oFrac, int interpolationGridMinXShifted,
                                         int interpolationGridMinYShifted) {
        oFrac = oFrac - interpolationGridMinYShifted + 1;
        aFrac = aFrac - interpolationGridMinXShifted + 1;

        int yShift = interpolationGridMinYShifted - _subGridYMin;
        int xShift = interpolationGridMinXShifted - _subGridXMin;
        double[] interpolated = new double[_interpolationGridSize];

        for (int y = 0; y < this._interpolationGridSize; y++) {
            double[] current = new double[_interpolationGridSize];
            for (int x = 0; x < this._interpolationGridSize; x++) {
                // _subGrid is row major order so swap usual x and y array access
                current[x] = _subGrid[y + yShift][x + xShift];
            }

            this.computeSplines(current);
            interpolated[y] = this.evaluateSpline(current, aFrac);
        }

        this.computeSplines(interpolated);
        return this.evaluateSpline(interpolated, oFrac);
    }

    private enum InterpolationType {
        Bilinear,
        Spline,
        Biquadratic
    }

    /**
     * Evaluates cubic spline at a given point
     * 
     * @param y
     *            Values at the spline nodes
     * @param x
     *            Array position of the interpolateTo point
     * @return interpolated point
     */
    double evaluateSpline(double[] y, double x) {
        if (x < 1) {
            return y[0] + (x - 1) * ((y[1] - y[0]) - _splineR[1] / 6);
        } else if (x >= this._interpolationGridSize) {
            return y[this._interpolationGridSize - 1] + (x - this._interpolationGridSize) *
                   ((y[this._interpolationGridSize - 1] -
                     y[this._interpolationGridSize - 2]) +
                    _splineR[this._interpolationGridSize - 2] / 6);
        } else {
            int index = (short) Math.floor(x);
            double a = x - index;

            double Yjm1 = y[index - 1];
            double Yj = y[index];

            double Rjm1 = _splineR[index - 1];
            double Rj = _splineR[index];
            double deltaY = Yj - Yjm1;
            double deltaR = Rj - Rjm1;
            return Yjm1 + a * ((deltaY) - (Rjm1) / 3 - (Rj) / 6 + a * (Rjm1 / 2 + (deltaR) * a / 6));
        }
    }

}
