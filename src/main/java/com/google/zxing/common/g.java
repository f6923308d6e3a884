package com.google.zxing.common;

import com.google.zxing.Binarizer;
import com.google.zxing.LuminanceSource;
import com.google.zxing.NotFoundException;

public class g extends Binarizer {

   /**
    * Shared empty buffer, so a new instance allocates nothing until initArrays sizes luminances to the first
    * width it sees.
    */
   private static final byte[] EMPTY = new byte[0];

   /**
    * Histogram of 32 buckets; a luminance shifted right by 3 picks bucket k, which covers values
    * 8k to 8k+7.
    */
   private final int[] buckets = new int[32];
   private byte[] luminances;

   public g(LuminanceSource source) {
      super(source);
      luminances = EMPTY;
   }

   @Override
   public BitArray getBlackRow(int y, BitArray row) throws NotFoundException {
      LuminanceSource source = getLuminanceSource();
      int width = source.getWidth();
      if (row == null || row.getSize() < width) {
         row = new BitArray(width);
      } else {
         row.clear();
      }

      // Must run before counting: it clears buckets, which otherwise still holds the counts from the
      // previous call.
      initArrays(width);
      byte[] localBuffer = luminances;
      byte[] localLuminances = source.getRow(y, localBuffer);
      int[] localBuckets = buckets;

      for (int i = 0; i < width; i++) {
         // The 0xff mask undoes the sign of the byte, so a luminance of 200 lands in bucket 25,
         // not a negative index.
         localBuckets[(localLuminances[i] & 0xff) >> 3]++;
      }

      int blackPoint = estimateBlackPoint(localBuckets);
      int left = localLuminances[0] & 0xff;
      int center = localLuminances[1] & 0xff;

      // The first and last pixels are never set, because the filter needs a neighbour on both
      // sides.
      for (int i = 1; i < width - 1; i++) {
         int right = localLuminances[i+1] & 0xff;
         // A simple -1 4 -1 box filter with a weight of 2.
         int luminance = ((center << 2) - left - right) >> 1;
         // Example: center 100 with neighbours 120 and 120 gives (400 - 240) >> 1 = 80.
         if (luminance < blackPoint) {
            row.set(i);
         }
         left = center;
         center = right;
      }

      return row;
   }

   @Override
   public BitMatrix getBlackMatrix() throws NotFoundException {
      LuminanceSource source = getLuminanceSource();
      int width = source.getWidth();
      int height = source.getHeight();
      BitMatrix matrix = new BitMatrix(width, height);

      initArrays(width);
      int[] localBuckets = buckets;

      // We delay reading the entire image luminance until the black point estimation succeeds.
      // Four rows end up being read twice.
      for (int y = 1; y < 5; y++) {
         // Only rows at 1/5 to 4/5 of the height and the middle three fifths of each row are
         // sampled; a width of 100 samples x = 20 to 79.
         int row = height * y / 5;
         byte[] localLuminances = source.getRow(row, luminances);
         int right = (width << 2) / 5;
         for (int x = width / 5; x < right; x++) {
            int pixel = localLuminances[x] & 0xff;
            localBuckets[pixel >> 3]++;
         }
      }

      int blackPoint = estimateBlackPoint(localBuckets);

      // The full image is read only after estimateBlackPoint returns, so a NotFoundException skips this
      // read.
      byte[] localLuminances = source.getMatrix();
      for (int y = 0; y < height; y++) {
         int offset = y * width;
         for (int x = 0; x < width; x++) {
            int pixel = localLuminances[offset + x] & 0xff;
            // Raw pixels are compared here, without the sharpening filter used in getBlackRow.
            if (pixel < blackPoint) {
               matrix.set(x, y);
            }
         }
      }

      return matrix;
   }

   @Override
   public Binarizer createBinarizer(LuminanceSource source) {
      return new g(source);
   }

   // Grows the row buffer if needed and clears the histogram.
   private void initArrays(int width) {
      if (luminances.length < width) {
         luminances = new byte[width];
      }
      int[] localBuckets = buckets;
      for (int i = 0; i < 32; i++) {
         localBuckets[i] = 0;
      }
   }

   /**
    * Estimate the threshold of the center between black code black and 
    * white space based on the histogram of the luminance value.
    * 
    * @param buckets histogram of the luminance value
    * @return estimated threshold of the center
    * @throws NotFoundException if the two peaks lie too close together
    */
   private static int estimateBlackPoint(int[] buckets) throws NotFoundException {
       int numBuckets = buckets.length;
       int maxBucketCount = 0;
       int firstPeak = 0;
       int firstPeakSize = 0;
       int secondPeak = 0;
       int peakSize = 0;

       // Find the biggest peak and second big peak
       for (int x = 0; x < numBuckets; x++) {
           // Strict comparison, so on a tie the lowest bucket stays the first peak.
           if (buckets[x] > firstPeakSize) {
               firstPeak = x;
               firstPeakSize = buckets[x];
           }
           if (buckets[x] > maxBucketCount) {
               maxBucketCount = buckets[x];
           }
       }

       for (int x = 0; x < numBuckets; x++) {
           int distanceToBiggest = x - firstPeak;
           // Encourage more distant second peaks by multiplying by square of distance
           int score = buckets[x] * distanceToBiggest * distanceToBiggest;
           if (score > peakSize) {
               secondPeak = x;
               peakSize = score;
           }
       }

       // Make sure firstPeak corresponds to the black peak
       if (firstPeak > secondPeak) {
           int temp = firstPeak;
           firstPeak = secondPeak;
           secondPeak = temp;
       }

       // With 32 buckets the peaks must be more than 32 >> 4 = 2 buckets apart.
       if (secondPeak - firstPeak <= numBuckets >> 4) {
           throw NotFoundException.getNotFoundInstance();
       }

       // Find a valley between the peaks
       int bestValley = secondPeak - 1;
       int bestValleyScore = -1;
       for (int x = secondPeak - 1; x > firstPeak; x--) {
           int fromFirst = x - firstPeak;
           // Favor a "valley" that is not too close to either peak -- especially not a single value
           int score = fromFirst * fromFirst * (secondPeak - x) * (maxBucketCount - buckets[x]);
           if (score > bestValleyScore) {
               bestValley = x;
               bestValleyScore = score;
           }
       }

       // Converts a bucket back to a luminance at its lower edge: valley 12 gives 96.
       return bestValley << 3;
   }

}
