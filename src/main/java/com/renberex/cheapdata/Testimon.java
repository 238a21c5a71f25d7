/*
 * Holds one testimonial's date, text, author name and location as public strings, either set by
 * the four-argument constructor or left null by the empty one.
 */
package com.renberex.cheapdata;

public class Testimon {
    public String testimonialDate,testimonial,testimonialName,testimonialLocation;
    public Testimon(){}

    public Testimon(String testimonialDate,String testimonial,String testimonialName,String testimonialLocation){
        this.testimonialDate = testimonialDate;
        this.testimonial = testimonial;
        this.testimonialName = testimonialName;
        this.testimonialLocation = testimonialLocation;

    }
}
