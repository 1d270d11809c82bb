/*
 * A section-list entry that is either a header with a title or an item wrapping a desk's detail
 * record.
 */
package com.jaltavio.emenupad.custom;

import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.chad.library.adapter.base.entity.SectionEntity;

public class BookInfoSection extends SectionEntity {
    public BookInfoSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public BookInfoSection(Object item) {
        super(item);
    }

    /**
     * Only valid on item entries; the stored item is cast to DeskDetailInfo.
     */
    public DeskDetailInfo getBookInfo() {
        return (DeskDetailInfo)this.t;
    }
}
