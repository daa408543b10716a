/*
 * Builds a 256-colour palette from a byte array of 3-byte pixels and answers nearest-colour
 * lookups against it. quantize runs learn, unbiasNetwork, buildIndex and getColormap in that
 * order. findNearest only works after that sequence, because it needs the green-sorted network,
 * the startIndex table and component values in 0..255. Each network entry holds three colour
 * components, and after unbiasNetwork it also holds its original slot number in element 3.
 * frequency and bias carry per-entry state across every contest call during learn.
 */
package unnamed;

class ColorQuantizer {
   protected int rate;
   protected int[] startIndex = new int[256];
   protected int[] bias = new int[256];
   protected int[] frequency = new int[256];
   protected int[] learningRates = new int[32];
   protected byte pixels[];
   /**
    * Treated as a byte count: learn divides it by 3 to get the sample count and wraps the read
    * position by subtracting it.
    */
   protected int length;
   protected int samplingFactor;
   protected int[][] network;

   public ColorQuantizer(byte[] pixels, int pixelCount, int samplingFactor1) {
      this.pixels = pixels;
      this.length = pixelCount;
      this.samplingFactor = samplingFactor1;
      this.network = new int[256][];

      for(int i = 0; i < 256; ++i) {
         this.network[i] = new int[4];
         int[] p = this.network[i];
         // Starts as a gray ramp in a 16-times-scaled space: entry i gets i*16 in all three
         // components, so entry 255 gets 4080.
         int v = (i << 12) / 256;
         p[2] = p[1] = p[0] = v;
         this.frequency[i] = 256;
         this.bias[i] = 0;
      }

   }

   public byte[] getColormap() {
      int i = 0;
      byte[] colormap = new byte[768];
      int[] index = new int[256];

      int j;
      // Inverts the slot numbers kept in element 3, so the colormap lists colours in original slot
      // order even though buildIndex has reordered the network.
      for(j = 0; j < 256; ++j) {
         index[this.network[j][3]] = j;
      }

      for(j = 0; j < 256; ++j) {
         int k = index[j];
         colormap[i++] = (byte)this.network[k][0];
         colormap[i++] = (byte)this.network[k][1];
         colormap[i++] = (byte)this.network[k][2];
      }

      return colormap;
   }

   /**
    * Selection-sorts the network by green (element 1), moving all four elements together so
    * element 3 still names the original slot. It also fills startIndex so each green value maps to
    * a position near the entries with that green.
    */
   public void buildIndex() {
      // i: start position of the previous green value, p: previous green value
      int i = 0;
      int p = 0;

      int j;
      int smallpos;
      int smallval;
      int[] current;
      for(j = 0; j < 256; ++j) {
         current = this.network[j];
         smallpos = j;
         smallval = current[1];

         int t;
         for(int k = j + 1; k < 256; ++k) {
            int[] q1 = this.network[k];
            if (q1[1] < smallval) {
               smallpos = k;
               smallval = q1[1];
            }
         }

         current = this.network[j];
         int[] smallest = this.network[smallpos];
         if (j != smallpos) {
            t = smallest[0];
            smallest[0] = current[0];
            current[0] = t;
            t = smallest[1];
            smallest[1] = current[1];
            current[1] = t;
            t = smallest[2];
            smallest[2] = current[2];
            current[2] = t;
            t = smallest[3];
            smallest[3] = current[3];
            current[3] = t;
         }

         if (smallval != p) {
            // i + j >> 1 parses as (i + j) >> 1, the middle of the run for green p; for example, a
            // run starting at 10 that ends when j reaches 13 gives 11. Greens skipped between p
            // and smallval start at j.
            this.startIndex[p] = i + j >> 1;

            for(int k = p + 1; k < smallval; ++k) {
               this.startIndex[k] = j;
            }

            i = j;
            p = smallval;
         }
      }

      this.startIndex[p] = i + 255 >> 1;

      for(j = p + 1; j < 256; ++j) {
         this.startIndex[j] = 255;
      }

   }

   public void learn() {
      if (this.length < 1509) {
         this.samplingFactor = 1;
      }

      this.rate = 30 + (this.samplingFactor - 1) / 3;
      byte[] p = this.pixels;
      int pix = 0;
      int lim = this.length;
      int samplepixels = this.length / (3 * this.samplingFactor);
      int delta = samplepixels / 100;
      int alpha = 1024;
      int biasRadius = 2048;
      int radius = 32;

      int rad;
      for(rad = 0; rad < 32; ++rad) {
         this.learningRates[rad] = 1024 * ((1024 - rad * rad) * 256 / 1024);
      }

      int step;
      // The step is always a multiple of 3, so pix stays on the first byte of a pixel. The larger
      // steps depend on which of 499, 491 and 487 fails to divide length; for example, length 3000
      // gives 3000 % 499 = 6, so step is 1497.
      if (this.length < 1509) {
         step = 3;
      } else if (this.length % 499 != 0) {
         step = 1497;
      } else if (this.length % 491 != 0) {
         step = 1473;
      } else if (this.length % 487 != 0) {
         step = 1461;
      } else {
         step = 1509;
      }

      rad = 0;

      while(rad < samplepixels) {
         int b = (p[pix + 0] & 255) << 4;
         int g = (p[pix + 1] & 255) << 4;
         int r = (p[pix + 2] & 255) << 4;
         int j = this.contest(b, g, r);
         this.alterSingle(alpha, j, b, g, r);
         if (radius != 0) {
            this.alterNeighbours(radius, j, b, g, r);
         }

         pix += step;
         if (pix >= lim) {
            pix -= this.length;
         }

         ++rad;
         // With fewer than 100 samples delta is 0; forcing it to 1 keeps the modulo from dividing
         // by zero and makes decay happen after every sample.
         if (delta == 0) {
            delta = 1;
         }

         if (rad % delta == 0) {
            // Each decay shrinks alpha by 1/rate and the bias radius by 1/30. The neighbour radius
            // is biasRadius/64, starting at 2048 >> 6 = 32, and a radius of 1 or less turns
            // neighbour updates off.
            alpha -= alpha / this.rate;
            biasRadius -= biasRadius / 30;
            radius = biasRadius >> 6;
            if (radius <= 1) {
               radius = 0;
            }

            for(j = 0; j < radius; ++j) {
               this.learningRates[j] = (radius * radius - j * j) * 256 / (radius * radius) * alpha;
            }
         }
      }

   }

   /**
    * Returns the original slot of the entry with the smallest sum of absolute b, g, r differences,
    * searching outward both ways from startIndex[g]. Since the network is sorted by green, a
    * direction stops once the green gap alone reaches the best distance. The largest possible
    * distance is 765, below the starting 1000, so the first entry checked always sets a result.
    */
   public int findNearest(int b, int g, int r) {
      int bestd = 1000;
      int best = -1;
      int i = this.startIndex[g];
      int j = i - 1;

      while(i < 256 || j >= 0) {
         if (i < 256) {
            int[] p = this.network[i];
            int dist = p[1] - g;
            if (dist >= bestd) {
               i = 256;
            } else {
               ++i;
               if (dist < 0) {
                  dist = -dist;
               }

               int a = p[0] - b;
               if (a < 0) {
                  a = -a;
               }

               dist += a;
               if (dist < bestd) {
                  a = p[2] - r;
                  if (a < 0) {
                     a = -a;
                  }

                  dist += a;
                  if (dist < bestd) {
                     bestd = dist;
                     best = p[3];
                  }
               }
            }
         }

         if (j >= 0) {
            int[] entry = this.network[j];
            int backDist = g - entry[1];
            if (backDist >= bestd) {
               j = -1;
            } else {
               --j;
               if (backDist < 0) {
                  backDist = -backDist;
               }

               int a = entry[0] - b;
               if (a < 0) {
                  a = -a;
               }

               backDist += a;
               if (backDist < bestd) {
                  a = entry[2] - r;
                  if (a < 0) {
                     a = -a;
                  }

                  backDist += a;
                  if (backDist < bestd) {
                     bestd = backDist;
                     best = entry[3];
                  }
               }
            }
         }
      }

      return best;
   }

   public byte[] quantize() {
      // Order matters: buildIndex needs unbiased 0..255 values, and getColormap reads the slot
      // numbers that unbiasNetwork stores.
      this.learn();
      this.unbiasNetwork();
      this.buildIndex();
      return this.getColormap();
   }

   public void unbiasNetwork() {
      for(int i = 0; i < 256; ++i) {
         this.network[i][0] >>= 4;
         this.network[i][1] >>= 4;
         this.network[i][2] >>= 4;
         this.network[i][3] = i;
      }

   }

   /**
    * Pulls the entries on both sides of winner i toward the sample, using learningRates[m] for the
    * m-th step outward, as a fraction of 262144. lo and hi are exclusive bounds clipped to the
    * array, so at radius 32 around i = 3 the lower side stops after entry 0.
    */
   protected void alterNeighbours(int radius, int i, int b, int g, int r) {
      int lo = i - radius;
      if (lo < -1) {
         lo = -1;
      }

      int hi = i + radius;
      if (hi > 256) {
         hi = 256;
      }

      int j = i + 1;
      int k = i - 1;
      int m = 1;

      int[] p;
      while(j < hi || k > lo) {
         int a = this.learningRates[m++];
         if (j < hi) {
            p = this.network[j++];

            try {
               p[0] -= a * (p[0] - b) / 262144;
               p[1] -= a * (p[1] - g) / 262144;
               p[2] -= a * (p[2] - r) / 262144;
            } catch (Exception ignored) {
            }
         }

         if (k > lo) {
            p = this.network[k--];

            try {
               p[0] -= a * (p[0] - b) / 262144;
               p[1] -= a * (p[1] - g) / 262144;
               p[2] -= a * (p[2] - r) / 262144;
            } catch (Exception ignored) {
            }
         }
      }

   }

   /**
    * Moves the winner toward the sample by alpha/1024 of the gap: with n = 100, sample 200 and
    * alpha 512, the result is 100 - 512 * (-100) / 1024 = 150.
    */
   protected void alterSingle(int alpha, int i, int b, int g, int r) {
      int[] n = this.network[i];
      n[0] -= alpha * (n[0] - b) / 1024;
      n[1] -= alpha * (n[1] - g) / 1024;
      n[2] -= alpha * (n[2] - r) / 1024;
   }

   /**
    * Scores every entry by Manhattan distance and returns the best one after subtracting its bias.
    * The truly nearest entry gets frequency +64 and bias -65536, which lowers its chance next
    * time. Each entry's frequency also decays by about 1/1024 per call, and the removed amount is
    * added to its bias, so rarely chosen entries gain an edge.
    */
   protected int contest(int b, int g, int r) {
      int bestd = 2147483647;
      int bestbiasd = bestd;
      int bestpos = -1;
      int bestbiaspos = bestpos;

      for(int i = 0; i < 256; ++i) {
         int[] n = this.network[i];
         int dist = n[0] - b;
         if (dist < 0) {
            dist = -dist;
         }

         int a = n[1] - g;
         if (a < 0) {
            a = -a;
         }

         dist += a;
         a = n[2] - r;
         if (a < 0) {
            a = -a;
         }

         dist += a;
         if (dist < bestd) {
            bestd = dist;
            bestpos = i;
         }

         int biasdist = dist - (this.bias[i] >> 12);
         if (biasdist < bestbiasd) {
            bestbiasd = biasdist;
            bestbiaspos = i;
         }

         int betafreq = this.frequency[i] >> 10;
         this.frequency[i] -= betafreq;
         this.bias[i] += betafreq << 10;
      }

      this.frequency[bestpos] += 64;
      this.bias[bestpos] -= 65536;
      return bestbiaspos;
   }
}
