package com.bytedance.memory.model;

import java.util.ArrayList;
import java.util.List;

/** What one heap analysis found: the big objects, activities and bitmaps with their traces. */
public final class AnalysisResult {
    public List<AnalysisResultItem> objectNodes = new ArrayList<>();
    public List<AnalysisResultItem> activityNodes = new ArrayList<>();
    public List<AnalysisResultItem> bitmapNodes = new ArrayList<>();
    public List<ClassNumber> classNumbers = new ArrayList<>();
}
